/*
 * Asks the user to join the trap's network by hand in the system Wi-Fi settings. It shows the
 * given SSID and the trap's image, and pulses two circles once the enter animation ends. On every
 * resume, including the return from settings, it compares the current connection's SSID with the
 * target and pops the back stack on a match. Next opens the settings and records in SharedData
 * that a Wi-Fi setup is in progress and which SSID it targets.
 */
package com.zenlemex.traps.fragment.setup;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.TrapType;
import com.zenlemex.traps.utility.SharedData;
import com.zenlemex.traps.utility.WifiManagerUtilities;

public class ManualWifi extends SetupFragment {
    private static final String ARG_TRAP = "trap";
    private static final String ARG_SSID = "ssid";

    TextView ssidView;
    Button btnNext;

    ImageView firstCircle;
    ImageView secondCircle;
    ImageView trap_image;

    private Trap trap;
    /**
     * The network to join, passed separately from the trap; it is shown on screen, compared on
     * resume and stored in SharedData.
     */
    private String ssid;
    private SharedData sharedData;

    public static ManualWifi newInstance(Trap trap, String ssid) {
        ManualWifi fragment = new ManualWifi();
        Bundle args = new Bundle();

        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        args.putString(ARG_SSID, ssid);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read, so it exists even when there are none.
        sharedData = new SharedData(requireContext());

        if (getArguments() != null) {
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
            ssid = getArguments().getString(ARG_SSID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_manual_wifi, container, false);
        ssidView = view.findViewById(R.id.ssid);
        firstCircle = view.findViewById(R.id.first_circle);
        secondCircle = view.findViewById(R.id.second_circle);
        trap_image = view.findViewById(R.id.trap_image);
        btnNext = view.findViewById(R.id.btnNext);

        // Mouse traps show one drawable; every other type shows the rat trap image.
        trap_image.setImageResource(
                (trap.trap_type == TrapType.TRAP_MOUSE ? R.drawable.traps_59 : R.drawable.victor_rat_trap));
        ssidView.setText(ssid);

        // Always make sure we put the progress bar off!
        showProgressBar(false);

        return view;
    }

    /**
     * The pulse starts when the enter animation ends; when the superclass gives no animation and
     * nextAnim is 0, anim stays null and no pulse starts from here.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        if (anim == null) {
            if (nextAnim != 0) {
                anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }
        }

        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return anim;
    }

    @Override
    public void onResume() {
        super.onResume();

        WifiManager wifiManager =
                (WifiManager)getActivity().getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
        // Read on every resume, so returning from the settings screen after joining the network
        // triggers the check below.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // already connected to the trap network, go back
        if (WifiManagerUtilities.compareSSID(ssid, wifiInfo.getSSID())) {
            // Leaves this screen by popping the back stack, returning to the screen that pushed
            // it.
            getActivity().getSupportFragmentManager().popBackStack();
        }

        btnNext.setOnClickListener(view -> {

            // startActivity does not wait for the settings screen, so the SharedData flags are
            // written as soon as it is launched.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);

            sharedData.setIsWifiConfig(true);
            sharedData.setTrapSSID(ssid);
        });
    }

    private void animate() {
        // Same pulse as in Connecting: two fade_out animations, the second offset by 1000 ms.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        animation.startNow();
        firstCircle.setAnimation(animation);

        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        animation1.startNow();
        animation1.setStartOffset(1000);
        secondCircle.setAnimation(animation1);

        firstCircle.setVisibility(View.INVISIBLE);
        firstCircle.setVisibility(View.VISIBLE);
    }
}
