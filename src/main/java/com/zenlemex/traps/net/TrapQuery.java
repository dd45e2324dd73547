/*
 * Builds and schedules trap requests through NetBase: create, full and partial update, access
 * request, listing, single fetch, provisioning check and uninstall. Bodies come from CustomGson
 * serialization of the Trap or are assembled by hand. Most targets are either an action URL from
 * getApiUrl or a path appended to the trap's own url. JSON errors are logged, and no request is
 * scheduled in that case.
 */
package com.zenlemex.traps.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrapQuery extends NetBase {
    public TrapQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void post(Trap trap) {
        try {
            JSONObject jsonParams =new JSONObject(CustomGson.get().toJson(trap));
            // Putting null removes the url key from the body, so a new trap is posted without a
            // url.
            jsonParams.put("url", null);
            Log.d("postTrap", jsonParams.toString());
            scheduleRequest(R.string.api_action_post_trap,
                    buildRequest(Request.Method.POST, getApiUrl(R.string.api_action_post_trap), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void put(Trap trap) {
        try {
            JSONObject jsonParams =new JSONObject(CustomGson.get().toJson(trap));

            Log.d("putTrap", jsonParams.toString());
            scheduleRequest(R.string.api_action_put_trap,
                    buildRequest(Request.Method.PUT, trap.url.toString(), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void patch(Trap trap) {
        try {
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(trap));
            // The url is the request target, so it is removed from the partial update body.
            jsonParams.remove("url");

            Log.d("patchTrap", jsonParams.toString());
            scheduleRequest(R.string.api_action_patch_trap,
                    buildRequest(Request.Method.PATCH, trap.url.toString(), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void requestaccess(Trap trap) {
        try {
            JSONArray permission = new JSONArray();
            JSONObject jsonParams =new JSONObject();
            // getContext must be an Activity whose application is MainApplication, or this cast
            // throws. The current user's url identifies who is asking.
            jsonParams.put("user_id", ((MainApplication)((Activity) getContext()).getApplication()).getCurrentUser().url);

            permission.put("read");
            permission.put("update");
            permission.put("delete");
            jsonParams.put("permission", permission);

            jsonParams.put("serial_number", trap.serial_number);

            Log.d("requestaccess", jsonParams.toString());
            scheduleRequest(R.string.api_action_requestaccess_trap,
                    buildRequest(Request.Method.POST, trap.url.toString() + "changeaccess/", jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }
    public void get() {
        scheduleRequest(R.string.api_action_get_trap,
                buildRequest(Request.Method.GET, getApiUrl(R.string.api_action_get_trap), null));
    }

    public void get(URL url) {
        Log.d("getTrap", url.toString());
        scheduleRequest(R.string.api_action_get_trap,
                buildRequest(Request.Method.GET, url.toString(), null));
    }

    /**
     * Despite its name, this POSTs the serial number to the provisioning-check action and reports
     * under api_action_checkprovisioning, not api_action_get_trap.
     */
    public void get(String serial_number) {
        try {
            JSONObject jsonParams =new JSONObject();

            jsonParams.put("serial_number", serial_number);
            Log.d("checkprovisioning", jsonParams.toString());
            scheduleRequest(R.string.api_action_checkprovisioning,
                    buildRequest(Request.Method.POST, getApiUrl(R.string.api_action_checkprovisioning), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    @Override
    public String getApiUrl(String strId) {
        // strId is appended with no separator, so a strId of 42/ gives the trap action URL
        // followed by 42/.
        return getApiUrl(R.string.api_action_get_trap) + strId;
    }

    public void delete(Trap trap) {
        scheduleRequest(R.string.api_action_delete_trap,
                buildRequest(Request.Method.POST, trap.url.toString() + "uninstall/", null));
    }
}
