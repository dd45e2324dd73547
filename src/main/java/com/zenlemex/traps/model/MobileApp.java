package com.zenlemex.traps.model;

/**
 * One entry of the mobile app versions list; versions compare with the installed versionCode.
 */
public class MobileApp {
    /**
     * Held as long, so they compare with a long versionCode without a cast.
     */
    public long ideal_android_version;
    public long min_android_version;
}
