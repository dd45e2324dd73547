/*
 * Edits the single mobile number for the settings screen. The argument bundle carries the index,
 * label and current number, and onCreateView prefills the phone input with that number. A click on
 * the input itself, wired in onResume, passes the input's number to Callback.onConfirm and pops
 * this screen. The callback comes from newInstance or, after recreation, from a
 * PreferencesFragment target in onCreate.
 */
package com.zenlemex.traps.fragment.Settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlemex.traps.R;
import com.zenlemex.traps.utility.IntlPhoneInput;

public class AddPhoneNumber extends Fragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_NAME = "name";
    private static final String ARG_VALUE = "value";
    IntlPhoneInput phoneNumber;
    private Callback m_callback;

    public AddPhoneNumber() {
        // Required empty public constructor
    }

    /**
     * As with the email screen, the callback lives in a field and a recreated fragment takes it
     * again from its target, the settings screen.
     */
    public static AddPhoneNumber newInstance(int index, String phoneName, String phoneValue, Callback callback) {
        AddPhoneNumber fragment = new AddPhoneNumber();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_NAME, phoneName);
        args.putString(ARG_VALUE, phoneValue);
        fragment.setArguments(args);
        fragment.m_callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the callback only when none was passed in. The settings screen's phone callback
        // ignores the index and label and keeps only the number.
        if (m_callback == null && getTargetFragment() instanceof PreferencesFragment) {
            m_callback = ((PreferencesFragment) getTargetFragment()).addPhoneCallback;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_enter_phonenumber, container, false);

        phoneNumber = v.findViewById(R.id.phoneNumber);

        if(getArguments() != null) {
            // The settings screen passes the profile's stored telephone number as this value.
            phoneNumber.setNumber(getArguments().getString(ARG_VALUE));
        }


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Confirmation hangs on the phone input view's own click listener, not on a separate
        // button.
        phoneNumber.setOnClickListener(v -> onClick());
    }

    public void onClick() {
        if (getArguments() != null) {
            // Passes on whatever the input returns, with no validation here. The screen is popped
            // even when there are no arguments.
            m_callback.onConfirm(getArguments().getInt(ARG_INDEX), getArguments().getString(ARG_NAME), phoneNumber.getNumber());
        }
        getFragmentManager().popBackStack();
    }

    /**
     * Implemented by the settings screen, which writes phoneValue into shared preferences.
     */
    public interface Callback {
        void onConfirm(int index, String phoneName, String phoneValue);
    }
}
