/*
 * Shows a preference row built from its own layout and reports clicks on the row's title and carat
 * views to one listener set by the caller. Each constructor sets that layout, onBindView wires
 * both views to the shared click handler, and that handler calls the listener.
 */
package com.zenlemex.traps.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.zenlemex.traps.R;

/**
 * Carat Preference returnable click events
 */
public class CaratPreference extends Preference {
    private OnPreferenceClickListener mOnClickListener;

    //OnClick listener
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks that come before any listener is set are dropped, and the boolean the
            // listener returns is ignored.
            if(mOnClickListener != null)
                mOnClickListener.onPreferenceClick();
        }
    };

    //Constructor
    public CaratPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.widget_carat_preference);
    }

    //Constructor
    public CaratPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.widget_carat_preference);
    }

    //Constructor
    public CaratPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.widget_carat_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // This runs on every bind, so reused row views get the handler again; the layout must
        // contain both ids.
        view.findViewById(android.R.id.title).setOnClickListener(onClick);
        view.findViewById(R.id.carat).setOnClickListener(onClick);
    }

    /*
     * Set the listener notified when the title or the carat is clicked
     */
    public void setOnClickListener(OnPreferenceClickListener onPreferenceClickListener) {
        mOnClickListener = onPreferenceClickListener;
    }

    //Preference click listener
    public interface OnPreferenceClickListener {
        public boolean onPreferenceClick();
    }
}
