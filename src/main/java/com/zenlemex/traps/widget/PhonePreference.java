/*
 * Declares a preference with no behavior of its own: each of its three constructors only passes
 * its arguments to Preference, so it acts as a plain preference.
 */
package com.zenlemex.traps.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Custom Preference
 */
public class PhonePreference extends Preference {
    public PhonePreference(Context context) {
        super(context);
    }

    public PhonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhonePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
