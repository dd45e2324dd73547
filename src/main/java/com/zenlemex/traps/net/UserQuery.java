/*
 * Builds and schedules user account requests through NetBase: create, update by id, update at the
 * user's own url, and fetch. The user is serialized with CustomGson into the request body, and
 * JSON errors are only logged, in which case no request is scheduled.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuery extends NetBase {
    public UserQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void post(User user) {
        try {
            // The whole User object is serialized, so every field CustomGson emits goes to the
            // server.
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(user));

            Log.d("postUser", jsonParams.toString());
            scheduleRequest(R.string.api_action_post_user,
                    buildRequest(Request.Method.POST, getApiUrl(R.string.api_action_post_user), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void put(long id, User user) {
        try {
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(user));

            Log.d("putUser", jsonParams.toString());
            // The URL is formed from the action resource and the numeric id.
            scheduleRequest(R.string.api_action_put_user,
                    buildRequest(Request.Method.PUT, getApiUrl(R.string.api_action_put_user, id), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    /**
     * This overload needs user.url to be set, because it is the PUT target rather than a getApiUrl
     * route.
     */
    public void put(User user) {
        try {
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(user));

            Log.d("putUser", jsonParams.toString());
            scheduleRequest(R.string.api_action_put_user,
                    buildRequest(Request.Method.PUT, user.url.toString(), jsonParams));
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }

    public void get() {
        // A GET with no body against the user action URL.
        scheduleRequest(R.string.api_action_get_user,
                buildRequest(Request.Method.GET, getApiUrl(R.string.api_action_get_user), null));
    }
}
