/*
 * Reads the custom MainTextView XML attributes of a view into final fields once, at construction.
 * When no AttributeSet is given, the same defaults are applied that the styled read uses for
 * absent attributes.
 */
package com.zenlemex.traps;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class MainAttributes {
    public final boolean underline;
    public final boolean bold;
    public final boolean italic;
    public final boolean showErrorPopup;
    public final int hint;
    public final int steps;
    public final int active;

    /**
     * For an attribute missing from XML: flags default to false, showErrorPopup to true, and hint,
     * steps and active to -1. So -1 means "not set", and callers must check for it before using
     * hint as a resource id.
     */
    public MainAttributes(Context context, AttributeSet attrs)  {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainTextView);
            this.underline = a.getBoolean(R.styleable.MainTextView_underline, false);
            this.bold = a.getBoolean(R.styleable.MainTextView_bold, false);
            this.italic = a.getBoolean(R.styleable.MainTextView_italic, false);
            this.showErrorPopup = a.getBoolean(R.styleable.MainTextView_showErrorPopup, true);
            this.hint = a.getResourceId(R.styleable.MainTextView_hint, -1);
            this.steps = a.getInteger(R.styleable.MainTextView_steps, -1);
            this.active = a.getInteger(R.styleable.MainTextView_active, -1);
        }
        else  {
            this.underline = false;
            this.bold = false;
            this.italic = false;
            this.showErrorPopup = true;
            this.hint = -1;
            this.steps = -1;
            this.active = -1;
        }
    }
}
