// Plain stand-in for Fabric, the crash-reporting service's starter, which no registry serves:
// starting a kit does nothing but log. Written from the app's calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics kit) {
        Log.d("Fabric", "started " + kit.getClass().getSimpleName());
    }
}
