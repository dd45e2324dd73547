/*
 * Lets the user type a trap code by hand, keeps it as three five-character groups joined by
 * dashes, and looks the trap up on the server once all 17 characters are in. The text watcher
 * rewrites the field on each edit and enables the Find button only for a complete code. The click
 * handler, set in onResume, sends the code without dashes through a TrapQuery. On success it opens
 * SelectWifiFragment for the trap and stores the server clock from the response in
 * MainApplication; on failure it shows the error and stays on this screen.
 */
package com.zenlemex.traps.fragment.setup;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.TrapQuery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ManuallyEnterTrap extends SetupFragment {

    EditText pinEntryView;
    Button   find;

    public static ManuallyEnterTrap newInstance()
    {
        return new ManuallyEnterTrap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view =  inflater.inflate(R.layout.fragment_manually_enter_trap, container, false);

        pinEntryView = view.findViewById(R.id.pin_entry_simple);
        find = view.findViewById(R.id.find);
        // A code counts as complete only at 17 characters: 15 code characters plus the dashes at
        // indexes 5 and 11.
        find.setEnabled(pinEntryView.length() == 17);
        // AllCaps upper-cases typed letters and LengthFilter rejects input past 17 characters, so
        // the field never holds more than a complete code.
        pinEntryView.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
        pinEntryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Edits made to s inside this callback make the framework call afterTextChanged
                // again for the changed text.
                synchronized(this) {
                    Log.e("afterTextChanged", s.toString());
                    // Parse the contents of s
                    // searching for any occurences of "-"
                    // which are not located in the right
                    // place - if present, remove
                    // them from s
                    int k = s.length();

                    // Walking from the end means a deletion only shifts characters already
                    // checked, so lower indexes still point where they did; for example "AB-CDE"
                    // loses the dash at index 2 and becomes "ABCDE".
                    for (int i = k-1; i >= 0; i--)
                    {
                        char c = s.charAt(i);
                        if (c == '-' && i != 11 && i != 5)
                            s.delete(i, i+1);
                    }
                    // For each dash not found where it should be
                    // insert one
                    k = s.length();

                    for (int i = k - 1; i >= 0; i--)
                    {
                        char c = s.charAt(i);
                        // Example: after the sixth character is typed the text is "ABCDEF"; index
                        // 5 holds 'F', so a dash is inserted before it, giving "ABCDE-F".
                        if (c != '-' && (i == 11||i == 5))
                        {
                            s.insert(i, "-");

                            // The inserted dash is drawn with the dash drawable instead of the
                            // plain character, and the span covers just that one character.
                            s.setSpan(new ImageSpan(getActivity(), R.drawable.dash), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // Recomputed after the rewrite so the button reflects the final text,
                    // including any dashes just inserted.
                    find.setEnabled(s.length() == 17);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the listener again, replacing the previous one.
        find.setOnClickListener((View v) -> onClick());
    }

    public void onClick()
    {
        // The listener is added before get() is called so that it receives the result.
        TrapQuery query = new TrapQuery(this.getTag(), this.getContext());
        query.addListener(new NetBase.NetListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response can arrive after the fragment is detached, when getActivity()
                // returns null and the code below could not run.
                if (!isAdded()) {
                    return;
                }
                Trap trap = CustomGson.get().fromJson(response.toString(), Trap.class);
                MainActivity activity = (MainActivity) getActivity();
                // The code handed on has its dashes removed, so "ABCDE-FGHIJ-KLMNO" becomes
                // "ABCDEFGHIJKLMNO" after the prefix.
                activity.replaceFragment(SelectWifiFragment.newInstance("VICTOR-" + pinEntryView.getText().toString().replaceAll("-", ""), trap), 0, true);

                // The server's "current_time" is read as a UTC timestamp with milliseconds and
                // stored as epoch milliseconds; text that does not parse stores 0.
                String date_string = response.optString("current_time");
                if (date_string != null) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date date = df.parse(date_string);
                        MainApplication app = (MainApplication) getActivity().getApplication();
                        app.setServerTime(date.getTime());
                    } catch (ParseException e) {
                        MainApplication app = (MainApplication) getActivity().getApplication();
                        app.setServerTime(0);
                    }
                } else {
                    MainApplication app = (MainApplication) getActivity().getApplication();
                    app.setServerTime(0);
                }

                showProgressBar(false);
            }

            @Override
            public void onFailure(int statusCode, NetAPIResponse response) {
                showProgressBar(false);
                showError(statusCode, response, false);
            }

        });

        showProgressBar(true);
        // The server is queried with the 15-character code, without dashes.
        query.get(pinEntryView.getText().toString().replaceAll("-", ""));
    }
}
