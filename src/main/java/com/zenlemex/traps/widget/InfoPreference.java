/*
 * Declares a preference whose look depends on which constructor built it.
 */
package com.zenlemex.traps.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zenlemex.traps.R;

/**
 * Info text View
 */
public class InfoPreference extends Preference {

    public InfoPreference(Context context) {
        super(context);
    }

    public InfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute-set constructor, which is the one used when inflating from XML, swaps
        // in the info layout; the others keep Preference's default.
        setLayoutResource(R.layout.widget_info_preference);
    }

    public InfoPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
