/*
 * Sends activity-log requests to the API: each method builds a URL, either from a string resource
 * through getApiUrl or from a trap's own URL, wraps it with buildRequest and passes it to
 * scheduleRequest under the matching action resource. Bodies for post and put come from
 * serializing an ActivityLog with CustomGson, and results arrive through NetBase's listeners
 * rather than return values.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.ActivityLog;
import com.zenlemex.traps.model.Trap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogQuery extends NetBase {
    private static final String TAG_POST = "postActivityLog";
    private static final String TAG_PUT = "putActivityLog";
    private static final String TAG_CLEAR_HISTORY = "post";

    public ActivityLogQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void post(ActivityLog log) {
        try {
            // The log is serialized to a JSON string and parsed again because buildRequest takes a
            // JSONObject; if that throws, the error is only logged and no request is scheduled.
            JSONObject request = new JSONObject(CustomGson.get().toJson(log));
            Log.d(TAG_POST, request.toString());
            String finalurl = getApiUrl(R.string.api_action_post_activitylog);
            scheduleRequest(R.string.api_action_post_activitylog,
                    buildRequest(Request.Method.POST, finalurl, request));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void put(long activitylogId, ActivityLog log){
        try {
            JSONObject request = new JSONObject(CustomGson.get().toJson(log));
            Log.d(TAG_PUT, request.toString());
            // The id goes to getApiUrl with the action resource, so the URL names the single log
            // being replaced.
            String finalurl = getApiUrl(R.string.api_action_put_activitylog, activitylogId);
            scheduleRequest(R.string.api_action_put_activitylog,
                    buildRequest(Request.Method.PUT, finalurl, request));

        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void get(){
        String finalurl = getApiUrl(R.string.api_action_get_activitylog);
        scheduleRequest(R.string.api_action_get_activitylog,
                buildRequest(Request.Method.GET, finalurl, null));
    }


    public void get(Trap trap){
        // The trap URL string is joined directly with "history/", so a trap URL of ".../traps/5/"
        // gives ".../traps/5/history/".
        scheduleRequest(R.string.api_action_history_trap,
                buildRequest(Request.Method.GET, trap.url.toString()+"history/", null));
    }

    public void clearhistory(Trap trap){
        JSONObject json = new JSONObject();
        try{
            // The trap is identified by its URL rather than a numeric id.
            json.put("trap_id", trap.url);
            Log.d(TAG_CLEAR_HISTORY, json.toString());
            String finalurl = getApiUrl(R.string.api_action_clearhistory);
            scheduleRequest(R.string.api_action_clearhistory,
                    buildRequest(Request.Method.POST, finalurl, json));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);

        }
    }

    public void clearallhistory(){
        String finalurl = getApiUrl(R.string.api_action_clearallhistory);
        // Sent with a null body, so the target comes from the action resource alone.
        scheduleRequest(R.string.api_action_clearallhistory,
                buildRequest(Request.Method.POST, finalurl, null));
    }
}
