package com.zenlemex.traps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlemex.traps.MainAttributes;
import com.zenlemex.traps.R;

/**
 * Custom TextView to hold the copyright info
 */
public class CopyrightView extends TextView {

    //Constructor
    public CopyrightView(Context context) {
        super(context);
        //Initialize
        initialize(context, null);
    }

    //Constructor
    public CopyrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Initialize
        initialize(context, attrs);
    }

    //Constructor
    public CopyrightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Initialize
        initialize(context, attrs);
    }

    //Method to initialize
    private void initialize(Context context, AttributeSet attrs){
        // The created MainAttributes object is not kept; it is built only for its constructor's
        // work.
        new MainAttributes(context, attrs);
        //Set the display text
        setText(R.string.CopyrightKey);
    }
}
