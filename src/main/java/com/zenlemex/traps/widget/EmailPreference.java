package com.zenlemex.traps.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zenlemex.traps.model.NameValue;

/**
 * Custom Preference class that holds a NameValue object
 */
public class EmailPreference extends Preference {

    //Class that's going to be held in the email preference
    private NameValue nameValue;

    public EmailPreference(Context context) {
        super(context);
    }

    public EmailPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets nameValue; the others leave it null.
     */
    public EmailPreference(NameValue aValue, Context aContext){
        super(aContext);
        nameValue = aValue;
    }

    /**
     * Null unless built with the NameValue constructor.
     */
    public NameValue getNameValue(){
        return nameValue;
    }
}
