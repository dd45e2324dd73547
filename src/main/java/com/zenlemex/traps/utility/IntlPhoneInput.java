package com.zenlemex.traps.utility;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlemex.traps.R;

/**
 * Phone number entry: a phone-keyboard field and a Done button. A click listener set on this view
 * also runs when Done is tapped, which is how the number is confirmed.
 */
public class IntlPhoneInput extends LinearLayout {
    private final EditText number;
    private final Button done;

    /**
     * Only the XML constructor exists. Both children are built in code, with no layout resource.
     */
    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        number = new EditText(context);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setHint(R.string.addPhoneNumber);
        addView(number, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        done = new Button(context);
        done.setText(R.string.done);
        addView(done, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNumber(String phoneNumber) {
        number.setText(phoneNumber);
    }

    public String getNumber() {
        // Returns the text as typed, possibly empty. Nothing is validated here.
        return number.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The same listener goes on the container and on Done, so the view passed to onClick is
        // either this or the button.
        done.setOnClickListener(listener);
    }
}
