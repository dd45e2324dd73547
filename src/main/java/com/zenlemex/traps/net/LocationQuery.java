/*
 * Sends a trap's location to the API. post creates a location under the trap's URL, while put and
 * patch update the existing one at the URL held in trap.location. All three serialize the Location
 * with CustomGson and differ only in HTTP method, target and body.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Location;
import com.zenlemex.traps.model.Trap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationQuery extends NetBase {
    private static final String TAG_POST = "postLocation";
    private static final String TAG_PUT = "putLocation";
    private static final String TAG_PATCH = "patchLocation";

    public LocationQuery(Object creator, Context context) {
        super(creator, context);
    }


    public void post(Trap trap, Location location) {
        try {
            JSONObject request = new JSONObject(CustomGson.get().toJson(location));
            Log.d(TAG_POST, request.toString());
            // "location/" is appended directly to the trap URL string, with no separator added.
            scheduleRequest(R.string.api_action_post_location,
                    buildRequest(Request.Method.POST, trap.url.toString()+"location/", request));
        } catch (JSONException ex) {
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void put(Trap trap, Location location){
        try{
            JSONObject request= new JSONObject(CustomGson.get().toJson(location));
            Log.d(TAG_PUT, request.toString());
            scheduleRequest(R.string.api_action_put_location,
                    buildRequest(Request.Method.PUT, trap.location.toString(), request));
        }catch(JSONException ex){
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }

    public void patch(Trap trap, Location location){
        try{
            JSONObject request= new JSONObject(CustomGson.get().toJson(location));
            // The serialized "url" field is dropped, so the partial update does not send the
            // location's own URL back.
            request.remove("url");
            Log.d(TAG_PATCH, request.toString());
            scheduleRequest(R.string.api_action_patch_location,
                    buildRequest(Request.Method.PATCH, trap.location.toString(), request));
        }catch(JSONException ex){
            Log.e(getClass().getSimpleName(), "Error creating JSON request", ex);
        }
    }
}
