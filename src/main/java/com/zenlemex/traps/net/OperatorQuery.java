/*
 * Builds and schedules REST requests for operator records through NetBase. Each method picks an
 * action string resource, turns it into a URL with getApiUrl, and passes that same resource id
 * with the built request to scheduleRequest.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Operator;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorQuery extends NetBase {
    public OperatorQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void post(Operator operator) {
        try {
            // The operator is serialized with CustomGson and re-parsed into a JSONObject for the
            // body. If parsing fails the error is only logged and nothing is scheduled, so the
            // caller gets no callback.
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(operator));

            Log.d("postOperator", jsonParams.toString());
            scheduleRequest(R.string.api_action_post_operator,
                    buildRequest(Request.Method.POST, getApiUrl(R.string.api_action_post_operator), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void put(long id, Operator operator) {
        try {
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(operator));

            Log.d("putOperator", jsonParams.toString());
            scheduleRequest(R.string.api_action_put_operator,
                    buildRequest(Request.Method.PUT, getApiUrl(R.string.api_action_put_operator, id), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void get() {
        // A plain GET with no body.
        scheduleRequest(R.string.api_action_get_operator,
                buildRequest(Request.Method.GET, getApiUrl(R.string.api_action_get_operator), null));
    }
}
