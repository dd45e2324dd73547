/*
 * Builds the login-related API calls: password login, password reset, social-token conversion,
 * Google auth-code exchange and permission creation. Most methods build a JSONObject and pass it
 * through getApiUrl, buildRequest and scheduleRequest. The auth-code exchange instead builds its
 * own form-encoded Volley StringRequest and reports the outcome itself through notifySuccess and
 * notifyFailure. The Facebook and Google methods share one flow, choosing client credentials from
 * the API environment stored in the default shared preferences.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenlemex.traps.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationQuery extends NetBase {
    private static final String TAG = "post";

    public AuthenticationQuery(Object creator, Context context) {
        super(creator, context);
    }

    /**
     * The credentials go in the JSON body; if building it fails, only a log entry is made and no
     * request is sent.
     */
    public void post(String username, String password) {
        JSONObject login = new JSONObject();
        try {
             login.put("username", username);
             login.put("password", password);
            String finalurl=getApiUrl(R.string.api_action_post_authentication);
            scheduleRequest(R.string.api_action_post_authentication,
                    buildRequest(Request.Method.POST, finalurl, login));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }
    public void postForgotPassword(String email) {
        JSONObject resetpassword = new JSONObject();
        try {
            resetpassword.put("email", email);
            Log.d(TAG, resetpassword.toString());
            String finalurl=getApiUrl(R.string.api_action_post_forgotpassword);
            scheduleRequest(R.string.api_action_post_forgotpassword,
                    buildRequest(Request.Method.POST, finalurl, resetpassword));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void postFacebook(String token) {
        JSONObject login = new JSONObject();
        try {
            login.put("grant_type", "convert_token");
            SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(getContext());
            // A copy of the resources fixed to Locale.US is built so the preference key and the
            // production value are always read in one locale, whatever the device language, and
            // the comparison below can match the stored value.
            Configuration conf = new Configuration(getContext().getResources().getConfiguration());
            conf.locale = Locale.US;
            Resources res=new Resources(getContext().getAssets(),null,conf);
            // If the preference is unset, the default is the production value itself, so the
            // comparison succeeds and the production pair is used; any other stored value selects
            // the staging pair.
            if(preferences.getString(res.getString(R.string.preferences_key_api_environment),res.getString(R.string.preferences_production)).equals(res.getString(R.string.preferences_production))){
                login.put("client_id", getContext().getString(R.string.production_appserver_id));
                login.put("client_secret", getContext().getString(R.string.production_appserver_secret));
            }else {
                login.put("client_id", getContext().getString(R.string.staging_appserver_id));
                login.put("client_secret", getContext().getString(R.string.staging_appserver_secret));
            }
            // The backend field tells the server which provider issued the token.
            login.put("backend", "facebook");
            login.put("token", token);
            String finalurl=getApiUrl(R.string.api_action_post_authentication_facebook);
            scheduleRequest(R.string.api_action_post_authentication,
                    buildRequest(Request.Method.POST, finalurl, login));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void postGoogle(String token) {
        JSONObject login = new JSONObject();
        try {
            login.put("grant_type", "convert_token");
            SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(getContext());
            Configuration conf = new Configuration(getContext().getResources().getConfiguration());
            conf.locale = Locale.US;
            Resources res=new Resources(getContext().getAssets(),null,conf);
            if(preferences.getString(res.getString(R.string.preferences_key_api_environment),res.getString(R.string.preferences_production)).equals(res.getString(R.string.preferences_production))){
                login.put("client_id", getContext().getString(R.string.production_appserver_id));
                login.put("client_secret", getContext().getString(R.string.production_appserver_secret));
            }else {
                login.put("client_id", getContext().getString(R.string.staging_appserver_id));
                login.put("client_secret", getContext().getString(R.string.staging_appserver_secret));
            }
            login.put("backend", "google-oauth2");
            login.put("token", token);
            // This uses the same endpoint and action key as postFacebook; only the backend value
            // tells the two providers apart.
            String finalurl=getApiUrl(R.string.api_action_post_authentication_facebook);
            scheduleRequest(R.string.api_action_post_authentication,
                    buildRequest(Request.Method.POST, finalurl, login));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void postAuthCodeToAccessToken(final String google_authcode) {
        // The URL comes straight from a resource rather than from getApiUrl, so it is used exactly
        // as written.
        String finalurl=getContext().getString(R.string.api_google_authcode_to_accesstoken);

// POST request with volley
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The raw string response must parse as JSON; a body that does not is reported
                    // as a ParseError through notifyFailure instead.
                    notifySuccess(new JSONObject(response));
                } catch (JSONException e) {
                    notifyFailure(new ParseError());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyFailure(error);
            }
        };
        StringRequest myReq = new StringRequest(Request.Method.POST,finalurl,listener,errorListener) {

            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grant_type", "authorization_code");
                params.put("client_id", "YOUR_GOOGLE_CLIENT_ID");
                params.put("client_secret", "YOUR_GOOGLE_CLIENT_SECRET");
                params.put("redirect_uri", "");
                // The code is read from the method parameter, which must be final to be used
                // inside this anonymous class.
                params.put("code", google_authcode);
                return params;
            }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
};
        Log.d(TAG, "test");
        // The request is scheduled directly, without buildRequest, because its type and body
        // format differ from the other calls.
        scheduleRequest(R.string.api_google_authcode_to_accesstoken,myReq);
    }

    public void createPermissions(){
        String finalurl=getApiUrl(R.string.api_action_post_createpermissions);
        // This uses the buildRequest overload that takes no body argument.
        scheduleRequest(R.string.api_action_post_createpermissions,
                buildRequest(Request.Method.POST, finalurl));
    }
}
