// Plain stand-in for the Crashlytics crash-reporting kit, which no registry serves: it sends
// nothing anywhere and only logs the user data that the app hands it. Written from the app's calls.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void setUserName(String name) {
        Log.d(TAG, "user name: " + name);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + ": " + value);
    }
}
