/*
 * Sends a user's profile back to the server with a PUT through NetBase, targeting the URL stored
 * on the profile itself.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileQuery extends NetBase {
    public ProfileQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void put(User user) {
        try {
            // Only user.profile is serialized, not the whole user.
            JSONObject jsonParams = new JSONObject(CustomGson.get().toJson(user.profile));

            Log.d("putProfile", jsonParams.toString());

            if (user.profile.url == null) {
                // With no profile URL there is nowhere to send the PUT, so a ParseError is
                // reported to the caller instead.
                notifyFailure(new ParseError());
            }
            else {
                scheduleRequest(R.string.api_action_put_profile,
                        buildRequest(Request.Method.PUT, user.profile.url.toString(), jsonParams));
            }
        } catch (JSONException jsone) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", jsone);
        }
    }
}
