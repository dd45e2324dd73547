/*
 * Keeps app-wide state for the signed-in session (user, operator, auth token, server time and
 * provisioned traps) and writes each to default SharedPreferences, so it survives a process
 * restart. User, operator and token are cached in fields on first read and replaced by their
 * setters, which write the field first and then the preference. Traps and server time are read
 * back from preferences on every call. onCreate seeds the API environment preference, starts
 * Crashlytics for non-debuggable builds, initialises the Facebook SDK and registers the activity
 * lifecycle handler. Analytics trackers are created lazily, one per TrackerName.
 */
package com.zenlemex.traps;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.model.Operator;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.User;
import com.zenlemex.traps.provider.MainLifecycleHandler;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MainApplication extends Application {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }

    private User s_user;
    private Operator s_operator;
    private Resources s_resources;
    private static final String PROPERTY_ID = "UA-??????-??";
    private String s_authtoken;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * One tracker per TrackerName, filled by getTracker; guarded only because getTracker is
     * synchronized.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Builds a tracker the first time a name is asked for and returns the cached instance
     * afterwards, so repeat callers share one Tracker. APP_TRACKER is built from PROPERTY_ID; any
     * other name, here GLOBAL_TRACKER, is built from the R.xml.app_tracker configuration.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;

            if (trackerId == TrackerName.APP_TRACKER) {
              t = analytics.newTracker(PROPERTY_ID);
            }
            else {
              t = analytics.newTracker(R.xml.app_tracker);
            }
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set our preferences up w/ some defaults
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Writes the default only when the key is absent, so an environment chosen earlier is
        // never overwritten on a later launch.
        if (!settings.contains(getApplicationContext().getString(R.string.preferences_key_api_environment)))
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.preferences_key_api_environment), getApplicationContext().getString(R.string.DEFAULT_API_ENVIRONMENT));
            editor.apply();
        }

        //Setup 3pt tools
        if (0 == (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
        {
            Fabric.with(this, new Crashlytics());
        }

        // The SDK is initialised before the application id is set on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));

        //Setup application lifecycle monitoring
        registerActivityLifecycleCallbacks(new MainLifecycleHandler());
    }

    public void registerNetworkCallback(boolean bShowProgress) {
    }

    /**
     * Passing null stores the JSON form of null and skips the profile mirroring. The field is set
     * before the preferences, so getCurrentUser returns this object without parsing.
     */
    public void setUser(User user) {
        this.s_user = user;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(getString(R.string.preferences_key_user_data), CustomGson.get().toJson(user));

        if (user != null) {
            // Mirrors the profile's notification settings and mobile number into their own
            // preference keys, which the settings screen's save reads back;
            // user.profile must be non-null or this throws.
            editor.putBoolean(getString(R.string.preferences_key_enable_notification), user.profile.notifications_enabled);
            editor.putBoolean(getString(R.string.preferences_key_wifi_connection), user.profile.notify_wifi_connection);
            editor.putBoolean(getString(R.string.preferences_key_new_products), user.profile.notify_new_products);
            editor.putBoolean(getString(R.string.preferences_key_low_battery), user.profile.notify_low_battery);
            editor.putBoolean(getString(R.string.preferences_key_kill_alerts), user.profile.notify_kill_alerts);
            editor.putBoolean(getString(R.string.preferences_key_empty_trap), user.profile.notify_empty_trap);
            editor.putBoolean(getString(R.string.preferences_key_enable_text_notifications), user.profile.text_notifications_enabled);
            editor.putBoolean(getString(R.string.preferences_key_enable_email_notifications), user.profile.email_notifications_enabled);
            editor.putString(getString(R.string.preferences_key_add_mobile_number), user.profile.telephone_number);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Parses the stored JSON only while the cached field is null; when nothing was stored, the ""
     * default is what gets parsed. If the parse yields null, the next call reads preferences
     * again.
     */
    public User getCurrentUser() {
        if (s_user == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            s_user = CustomGson.get().fromJson(prefs.getString(getString(R.string.preferences_key_user_data), ""), User.class);
        }

        return s_user;
    }

    public void setOperator(Operator operator) {
        this.s_operator = operator;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(getString(R.string.preferences_key_operator_data), CustomGson.get().toJson(operator));
        editor.apply();
    }

    /**
     * Same lazy read-and-cache pattern as getCurrentUser, using the operator key.
     */
    public Operator getOperator() {
        if (s_operator == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            s_operator = CustomGson.get().fromJson(prefs.getString(getString(R.string.preferences_key_operator_data), ""), Operator.class);
        }

        return s_operator;
    }

    /**
     * Returns 0 when setServerTime has never been called. It is not cached, so each call reads
     * preferences.
     */
    public long getServerTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getLong(getString(R.string.preferences_key_servertime), 0);
    }

    public void setServerTime(long servertime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putLong(getString(R.string.preferences_key_servertime), servertime);
        editor.apply();
    }

    /**
     * Not cached: each call parses the stored JSON again and returns a new list, so changes to it
     * are lost unless passed back to setTraps. The TypeToken subclass keeps the List<Trap> element
     * type for the parser.
     */
    public List<Trap> getTraps() {
        Type trapListType = new TypeToken<List<Trap>>(){}.getType();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The "[]" default reads as an empty list when setTraps was never called.
        return CustomGson.get().fromJson(prefs.getString(getString(R.string.preferences_key_traps), "[]"), trapListType);
    }

    public void setTraps(List<Trap> trapList) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(getString(R.string.preferences_key_traps), CustomGson.get().toJson(trapList));
        editor.apply();
    }

    /**
     * Matches only on serial_number, by a linear scan over a freshly parsed list. The trap
     * argument's serial_number must be non-null or equals throws. An empty stored list gives
     * false.
     */
    public boolean isProvisioned(Trap trap) {
        List<Trap> traps = getTraps();
        for(Trap t : traps) {
            if (trap.serial_number.equals(t.serial_number)) {
                return true;
            }
        }

        return false;
    }

    public void setAuthToken(String authToken) {
        this.s_authtoken = authToken;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(getString(R.string.preferences_key_authtoken), s_authtoken);
        editor.apply();
    }

    public String getAuthToken() {
        // When no token was saved, "" is cached, and because it is non-null preferences are not
        // read again until setAuthToken replaces it.
        if (s_authtoken == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            s_authtoken = prefs.getString(getString(R.string.preferences_key_authtoken), "");
        }
        return s_authtoken;
    }
}
