package com.zenlemex.traps.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Request;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;

import java.net.URL;

import org.json.JSONObject;

/**
 * Parcelable user model. mOperator is transient, so it is left out of Gson serialization and lost
 * when the object is rebuilt.
 */
public class User extends ParcelableObject {
    public URL url;
    public long idleTimeoutInMinutes;

    public String password;

    public String username;
    public String email;
    public Profile profile;

    /**
     * Holds the Operator after the first successful fetch, so later getOperator calls skip the
     * network.
     */
    public transient Operator mOperator;

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel p)  {
            return buildFromParcel(p, User.class);
        }

        public User[] newArray (int size) {
            return new User[size];
        }
    };

    /**
     * A listener which is given an operator if we have it, or an error message if we don't.
     */
    public interface Listener {
        void onGetOperator(Operator operator);

        void onFailure(int code, NetAPIResponse detail);
    }

    /**
     * Get the cached Operator, if we already have one, or fetch it from the server, if we don't.
     * The fetched Operator is cached for later calls.
     */
    public void getOperator(Context context, final Listener listener) {
        // A cached Operator is delivered at once, on the caller's thread, without a request.
        if (mOperator != null) {
            listener.onGetOperator(mOperator);
            return;
        }
        NetBase query = new NetBase(context, context);
        query.addListener(new NetBase.NetListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Caches the result before notifying, so a getOperator call made from inside the
                // listener hits the cache.
                mOperator = CustomGson.get().fromJson(response.toString(), Operator.class);
                listener.onGetOperator(mOperator);
            }
            @Override
            public void onFailure(int code, NetAPIResponse detail) {
                listener.onFailure(code, detail);
            }
        });
        // profile must be non-null and hold an operator URL. That URL serves as both the request
        // tag and the target.
        query.scheduleRequest(profile.operator.toString(), query.buildRequest(Request.Method.GET, profile.operator.toString(), null));
    }
}
