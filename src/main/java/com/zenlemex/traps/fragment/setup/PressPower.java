/*
 * First setup screen. onCreateView inflates the layout and keeps its Next button, and onResume
 * wires that button to ask MainActivity.replaceFragment, with 0 and true, to show the Wi-Fi button
 * step in place of this one.
 */
package com.zenlemex.traps.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;

/**
 * First setup step: asks the user to power the trap on, then moves on to the Wi-Fi button step.
 */
public class PressPower extends SetupFragment {
    Button btnNext;

    public static PressPower newInstance() {
        return new PressPower();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_press_power, container, false);

        btnNext = view.findViewById(R.id.btnNext);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is cast to MainActivity, so this step works only inside that activity; the
        // listener is set in onResume, after onCreateView has assigned btnNext.
        btnNext.setOnClickListener((View v) -> ((MainActivity) getActivity())
                .replaceFragment(PressWifi.newInstance(), 0, true));
    }
}
