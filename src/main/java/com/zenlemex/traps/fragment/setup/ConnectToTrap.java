/*
 * Shows the trap's network name and, once fine location permission is granted, scans for nearby
 * Wi-Fi networks, logging each scan result whose SSID contains the trap's. The trap travels as
 * Gson JSON in the arguments and is decoded in onCreate before onCreateView reads it. The scan
 * receiver is registered on the activity. It is removed either by itself after the first results
 * or by onDestroyView, and the broadcastReceiver field is set to null once it is removed. The
 * can't-find button leaves this screen for NameTrap with the same trap.
 */
package com.zenlemex.traps.fragment.setup;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.Trap;

import java.util.List;

public class ConnectToTrap extends SetupFragment {

    private static final String ARG_TRAP = "trap";

    TextView ssidView;
    Button btnCantFind;

    private Trap trap;

    /**
     * Non-null only while the scan receiver is registered; whichever of onReceive and
     * onDestroyView unregisters it first nulls it, so the other skips a second unregister.
     */
    BroadcastReceiver broadcastReceiver = null;

    public static ConnectToTrap newInstance(Trap trap) {
        ConnectToTrap fragment = new ConnectToTrap();
        Bundle args = new Bundle();

        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // trap stays null without arguments, and onCreateView reads trap.ssid, so instances
            // must come from newInstance.
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_connect_to_trap, container, false);

        ssidView = view.findViewById(R.id.ssid);
        btnCantFind = view.findViewById(R.id.cantFindTrap);
        ssidView.setText(trap.ssid);
        // The scan is started only from the grant callback, so nothing is scanned while the
        // permission is missing.
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, R.string.rationaleAccessCoarseLocation,
                new BaseFragment.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        onScanNetwork();
                    }
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        btnCantFind.setOnClickListener(view -> onClickCantFindTrap());
    }

    /**
     * The receiver is registered before startScan so the results of this scan are not missed; the
     * WifiManager comes from the application context.
     */
    private void onScanNetwork() {
        final WifiManager wifiManager =
                (WifiManager)getActivity().getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // If the permission is gone by delivery time, the receiver returns while still
                // registered, leaving its removal to onDestroyView.
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                List<ScanResult> results = wifiManager.getScanResults();

                for (ScanResult item : results) {
                    // contains, not equals: with a trap SSID of T1, networks named T1 and T10 both
                    // match. Matches are only logged.
                    if (item.SSID.contains(trap.ssid)) {
                        Log.e("FOUND!", item.SSID);
                    }
                }

                // unregister the receiver after the first scan results to avoid a leak
                Activity myActivity = getActivity();

                // A screen left before the first results unregisters the receiver in
                // onDestroyView instead.
                if (myActivity != null) {
                    myActivity.unregisterReceiver(broadcastReceiver);
                    broadcastReceiver = null;
                }
            }
        };
        getActivity().registerReceiver(broadcastReceiver,new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcastReceiver != null) {
            requireActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Adds an open network (key management NONE) for the trap SSID, quoted as WifiConfiguration
     * expects for a plain name such as "T1". It then disconnects, enables the new network id with
     * other networks disabled, and reconnects.
     */
    void onSetNetworkClick() {
        final WifiManager wifiManager =
                (WifiManager)requireActivity().getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);

        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = "\"" + trap.ssid + "\"";
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = wifiManager.addNetwork(wc);
        wifiManager.getConnectionInfo();
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    /**
     * Skips the scan step and goes straight to NameTrap, passing false as its second argument.
     */
    public void onClickCantFindTrap() {
        ((MainActivity)getActivity()).replaceFragment(NameTrap.newInstance(trap, false), 0, true);
    }
}
