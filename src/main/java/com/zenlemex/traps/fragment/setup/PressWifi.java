/*
 * Shows the press-Wi-Fi setup screen, switches the phone's Wi-Fi on if it is off, and moves on to
 * ScanTrap when Next is tapped.
 */
package com.zenlemex.traps.fragment.setup;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;

public class PressWifi extends SetupFragment {
    Button btnNext;

    public static PressWifi newInstance() {
        return new PressWifi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_press_wifi, container, false);

        btnNext = view.findViewById(R.id.btnNext);

        WifiManager wifi = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on when the view is created, ahead of the later setup screens; if it
        // is already on nothing changes.
        if (!wifi.isWifiEnabled()) wifi.setWifiEnabled(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Next replaces this screen with ScanTrap through MainActivity, passing the same 0 and
        // true arguments as the other setup screens.
        btnNext.setOnClickListener((View v) -> ((MainActivity) getActivity())
                .replaceFragment(ScanTrap.newInstance(), 0, true));
    }
}
