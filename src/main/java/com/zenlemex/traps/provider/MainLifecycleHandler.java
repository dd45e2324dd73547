/*
 * Tracks whether the app is visible or in the foreground, and which MainActivity is current, from
 * activity lifecycle callbacks. All state lives in static fields so the static query methods can
 * read it without an instance.
 */
package com.zenlemex.traps.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenlemex.traps.MainActivity;

public class MainLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Cumulative counters shared by every instance; they only grow and are never reset, so only
     * their differences matter.
     */
    private static int s_resumed;
    private static int s_paused;
    private static int s_started;
    private static int s_stopped;
    /**
     * Keeps the last MainActivity that was started or resumed, until that activity is destroyed.
     */
    private static MainActivity s_currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only if the destroyed activity is the one currently held.
        if (activity == s_currentActivity) {
            s_currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++s_resumed;
        if (activity instanceof MainActivity) {
            s_currentActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++s_paused;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++s_started;
        if (activity instanceof MainActivity) {
            s_currentActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++s_stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle instanceState) {
    }


    public static boolean isApplicationVisible() {
        // True while more activities have been started than stopped. During a switch, A started
        // (1), B started (2), A stopped (1) gives 2 > 1, so the app stays visible.
        return s_started > s_stopped;
    }

    public static boolean isApplicationInForeground() {
        // Same comparison using the resume and pause counts.
        return s_resumed > s_paused;
    }

    public static MainActivity getCurrentActivity() {
        return s_currentActivity;
    }
}
