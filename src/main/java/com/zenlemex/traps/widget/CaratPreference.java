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
    /**
     * Single listener; setting a new one replaces the previous.
     */
    private OnPreferenceClickListener mOnClickListener;

    //OnClick listener
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored.
            if(mOnClickListener != null)
                mOnClickListener.onPreferenceClick();
        }
    };

    //Constructor
    public CaratPreference(Context context) {
        super(context);
    }

    //Constructor
    public CaratPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //Constructor
    public CaratPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor applies the carat layout; the others keep the default layout,
        // which has no carat view.
        setLayoutResource(R.layout.widget_carat_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Both title and carat forward to the same listener; the return value of onPreferenceClick
        // is ignored.
        view.findViewById(android.R.id.title).setOnClickListener(onClick);
        // Requires the bound layout to contain R.id.carat, otherwise findViewById returns null
        // here.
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
