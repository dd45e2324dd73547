/*
 * Sends JSON requests to the API environment stored in preferences and reports their outcome to
 * listeners. Callers build a request with buildRequest, then hand it to scheduleRequest, which
 * tags it with the creator and adds it to the one static queue. Volley's callbacks go to
 * notifySuccess or notifyFailure, which move to the main thread and fan out to every listener. A
 * failure is turned into a NetAPIResponse holding the status and the body. Every URL and host name
 * is resolved from the environment stored at the moment of the call, so changing the preference
 * affects the next request.
 */
package com.zenlemex.traps.net;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonParseException;
import com.zenlemex.traps.BaseActivity;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds and schedules JSON requests against the chosen API environment. Requests are tagged with
 * the creator and go through one queue shared by every instance; results reach the listeners on
 * the main thread.
 */
public class NetBase {
    private static final String TAG = "NetBase";

    // Environment preference values and, at the same index, their base URL and host name.
    private static final int[] ENVIRONMENTS = {R.string.preferences_production, R.string.preferences_staging,
            R.string.preferences_dev, R.string.preferences_devint, R.string.preferences_test};
    private static final int[] API_URLS = {R.string.api_url_production_base, R.string.api_url_staging_base,
            R.string.api_url_dev_base, R.string.api_url_devint_base, R.string.api_url_test_base};
    private static final int[] HOSTNAMES = {R.string.hostname_production_base, R.string.hostname_staging_base,
            R.string.hostname_dev_base, R.string.hostname_devint_base, R.string.hostname_test_base};

    /**
     * Created lazily by getQueue under the class lock and then kept; every instance shares it.
     */
    private static RequestQueue s_queue;

    /**
     * Set as the tag of each scheduled request, so cancelAll removes only this instance's requests
     * from the shared queue.
     */
    private final Object mCreator;
    private final Context mContext;
    /**
     * Notified in the order added; a listener added twice is called twice.
     */
    private final List<NetListener> mListeners = new ArrayList<>();

    /**
     * Both callbacks run on the main thread; onFailure gets the HTTP status, or 0 when no reply
     * arrived.
     */
    public interface NetListener {
        void onSuccess(JSONObject json);

        void onFailure(int code, NetAPIResponse response);
    }

    public NetBase(Object creator, Context context) {
        mCreator = creator;
        mContext = context;
    }

    public void addListener(NetListener listener) {
        mListeners.add(listener);
    }

    public Context getContext() {
        return mContext;
    }

    public String getApiUrl(int resId) {
        return mContext.getString(API_URLS[getEnvironment()]) + mContext.getString(resId);
    }

    /**
     * The path resource is a format string whose placeholder getString fills with the id.
     */
    public String getApiUrl(int resId, long id) {
        return mContext.getString(API_URLS[getEnvironment()]) + mContext.getString(resId, id);
    }

    public String getApiUrl(String path) {
        return mContext.getString(API_URLS[getEnvironment()]) + path;
    }

    public String getHostname() {
        return mContext.getString(HOSTNAMES[getEnvironment()]);
    }

    /**
     * Index of the stored environment, compared as AuthenticationQuery does: US-locale strings,
     * production when unset.
     */
    private int getEnvironment() {
        // The configuration is copied before its locale is changed, so the app's own resources
        // keep the user's language.
        Configuration conf = new Configuration(mContext.getResources().getConfiguration());
        conf.locale = Locale.US;
        Resources res = mContext.createConfigurationContext(conf).getResources();
        String env = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                res.getString(R.string.preferences_key_api_environment), res.getString(R.string.preferences_production));
        // A stored value that matches none of the names falls back to index 0, production, the
        // same as an unset one.
        for (int i = 0; i < ENVIRONMENTS.length; i++) {
            if (res.getString(ENVIRONMENTS[i]).equals(env)) {
                return i;
            }
        }
        return 0;
    }

    public Request<JSONObject> buildRequest(int method, String url) {
        return buildRequest(method, url, null);
    }

    public Request<JSONObject> buildRequest(int method, String url, JSONObject body) {
        // Both Volley callbacks route into notifySuccess and notifyFailure, which do the thread
        // hop and the listener fan-out.
        return new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        notifySuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyFailure(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when the request is sent, not when it is built, so the token
                // current at send time is used; a null or empty token sends no Authorization
                // header.
                Map<String, String> headers = new HashMap<>();
                String token = ((MainApplication) mContext.getApplicationContext()).getAuthToken();
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", token);
                }
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // An empty reply (204, or 200 without a body) counts as an empty object.
                if (response.data == null || new String(response.data).trim().isEmpty()) {
                    return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                }
                // A non-empty body goes through JsonObjectRequest's own parsing, which reports
                // malformed JSON as a ParseError that reaches notifyFailure.
                return super.parseNetworkResponse(response);
            }
        };
    }

    public void scheduleRequest(int resId, Request<?> request) {
        scheduleRequest(String.valueOf(resId), request);
    }

    public void scheduleRequest(String key, Request<?> request) {
        // The key only labels the debug log line; it does not change the request.
        Log.d(TAG, key + " " + request.getUrl());
        request.setTag(mCreator);
        getQueue().add(request);
    }

    public void cancelAll() {
        getQueue().cancelAll(mCreator);
    }

    private RequestQueue getQueue() {
        // Synchronized on the class because the queue is static; the application context keeps the
        // queue from holding on to an activity.
        synchronized (NetBase.class) {
            if (s_queue == null) {
                s_queue = Volley.newRequestQueue(mContext.getApplicationContext());
            }
            return s_queue;
        }
    }

    protected void notifySuccess(final JSONObject json) {
        // Called off the main thread, the method reposts itself to the main looper and runs again
        // there, so listeners are only ever called on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    notifySuccess(json);
                }
            });
            return;
        }
        // Iterating over a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException.
        for (NetListener listener : new ArrayList<>(mListeners)) {
            listener.onSuccess(json);
        }
    }

    /**
     * Reports the HTTP status (0 without a reply) and the error body parsed into NetAPIResponse.
     */
    protected void notifyFailure(final VolleyError error) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    notifyFailure(error);
                }
            });
            return;
        }
        // Defaults for a failure without a reply, such as a timeout or no connection: code 0 and
        // no body.
        int code = 0;
        String body = null;
        NetAPIResponse response = null;
        if (error.networkResponse != null) {
            code = error.networkResponse.statusCode;
            // Decoded with the charset from the response headers, UTF-8 when none is given; a
            // reply without a data array becomes an empty string.
            body = error.networkResponse.data == null ? "" : new String(error.networkResponse.data,
                    Charset.forName(HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8")));
            try {
                // Malformed JSON, like an empty body for which Gson returns null, leaves response
                // null for the fallback below.
                response = CustomGson.get().fromJson(body, NetAPIResponse.class);
            } catch (JsonParseException e) {
                response = null;
            }
        }
        if (response == null) {
            response = new NetAPIResponse();
            // Worked cases: no reply and not a ParseError gives the offline message; a ParseError,
            // or a reply whose body did not parse, gives the unexpected-error message.
            response.setResponseMessage(mContext.getString(error.networkResponse == null && !(error instanceof ParseError)
                    ? R.string.InternetConnectionOffline : R.string.SorryUnexpectedError));
        }
        // The code and raw body overwrite whatever the parsed response held, so listeners see the
        // real status and body.
        response.setResponseCode(String.valueOf(code));
        response.setData(body);

        // A 401 lets a BaseActivity host handle the lost session before the listeners hear of the
        // failure.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).authenticationFailure();
        }
        for (NetListener listener : new ArrayList<>(mListeners)) {
            listener.onFailure(code, response);
        }
    }
}
