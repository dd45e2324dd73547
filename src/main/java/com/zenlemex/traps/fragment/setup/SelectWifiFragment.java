/*
 * Gets the phone onto the trap's own Wi-Fi network, asks the trap which access points it can see,
 * and lists them so the user can pick the one the trap should join. After the entry animation ends
 * and location permission is granted, the fragment queries the trap directly if the phone is
 * already on the trap SSID, and otherwise hands over to ManualWifi. onScanNetwork, setNetwork and
 * GetAPsFromWINC form a broadcast-driven chain: a scan result naming the SSID leads to setNetwork,
 * a matching CONNECTED broadcast leads to GetAPsFromWINC, and a parsed reply fills the list. Each
 * stage keeps its own retry counter and falls back to showRetryDialog, while the connected and
 * fetched flags stop late callbacks and pending retries once a stage has succeeded.
 */
package com.zenlemex.traps.fragment.setup;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.StringFormat;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.TrapStatistics;
import com.zenlemex.traps.model.TrapType;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.WifiQuery;
import com.zenlemex.traps.utility.WifiManagerUtilities;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the user's pick from the list adapter through onItemSelected, which hands the trap on
 * to the next setup step.
 */
public class SelectWifiFragment extends SetupFragment implements ScanResultRecyclerViewAdapter.Callback {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_TRAP = "trap";
    private static final String ARG_SSID = "ssid";
    private String ssid;
    /**
     * Trap passed in through the arguments; supplies status, name and auto_upgrade for the trap
     * rebuilt from the device reply, and is passed on to ManualWifi.
     */
    private Trap provtrap;
    /**
     * Built only in GetAPsFromWINC's success path, so it stays null until a list has been shown;
     * onItemSelected relies on that order.
     */
    private Trap trap;
    /**
     * With counters starting at 1 and the check being ">= MAX", each stage gets three attempts:
     * failures at counts 1 and 2 reschedule, and the failure at count 3 shows the retry panel and
     * resets the counter to 1.
     */
    static final long MAX_SCAN_NETWORKS_RETRIES = 3;
    static final long MAX_SET_NETWORKS_RETRIES = 3;
    static final long MAX_FETCH_RETRIES = 3;

    TextView debug;
    FrameLayout retry;
    RecyclerView recyclerView;
    Button btnTryAgain;
    Button btnWifiManual;
    /**
     * Only read in onDetach, where it is unregistered on API 23 and above when non-null.
     */
    ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Non-null exactly while registered; the null checks keep a receiver from being registered
     * twice and let onDetach unregister what is left.
     */
    BroadcastReceiver scanReceiver = null;
    BroadcastReceiver connectionReceiver = null;
    long scanNetworksRetryCount = 1;

    /**
     * Watchdog posted by onScanNetwork that shows the retry panel after 30 s unless the list was
     * fetched; showRetryDialog removes it.
     */
    Handler globalhandler = new Handler();
    Runnable globalrunnable = null;

    /**
     * Set once a CONNECTED broadcast names the target SSID; makes the receiver ignore later
     * broadcasts and cancels pending setNetwork retries and the 30 s timeout.
     */
    boolean connected = false;
    long setNetworksRetryCount = 1;
    /**
     * Set once the access point list is on screen; the watchdog and the fetch retry both check it
     * before acting.
     */
    boolean fetched = false;
    long fetchRetryCount = 1;

    /**
     * The trap is stored as a JSON string built with CustomGson, and onCreate parses it back with
     * the same library.
     */
    public static SelectWifiFragment newInstance(String ssid,
                                                 Trap trap) {
        SelectWifiFragment fragment = new SelectWifiFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SSID, ssid);
        bundle.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SelectWifiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, ssid and provtrap both stay null.
        if (getArguments() != null) {

            // With a simulated trap the SSID is fixed; the trap looked up is kept in both modes.
            provtrap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
            // The resource flag replaces the passed SSID with a fixed one; provtrap is still read
            // from the arguments.
            if (getContext().getResources().getBoolean(R.bool.USE_SIMULATED_TRAP) == true) {
                ssid = "WiredSSID";
            }
            else {
                ssid = getArguments().getString(ARG_SSID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Lets SetupFragment.onCreateOptionsMenu run and show the Setup toolbar.
        setHasOptionsMenu(true);

        // Set the adapter
        View view = inflater.inflate(R.layout.fragment_scanresult_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        retry = view.findViewById(R.id.retry);
        debug = view.findViewById(R.id.debug);
        btnTryAgain = view.findViewById(R.id.tryAgain);
        btnWifiManual = view.findViewById(R.id.btnManuallyChangeWifi);

        // The view starts in the busy state: progress shown and retry panel hidden until a stage
        // either succeeds or gives up.
        showProgressBar(true);
        retry.setVisibility(View.GONE);

        // Reset on every view creation, for example when returning from the back stack, so stale
        // success flags from an earlier pass do not suppress the watchdog or retries.
        connected = false;
        fetched = false;

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // Falls back to loading the transition resource directly when the superclass returns no
        // animation, so the listener below still has something to attach to.
        if (anim == null && nextAnim != 0)
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);

        // Only entering transitions trigger the permission check, and only after the animation
        // ends; with no animation at all the check never runs.
        if (anim != null && enter)
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, R.string.rationaleAccessCoarseLocation, new BaseFragment.PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            // Already on the trap network, the trap is queried at once; on any
                            // other network the user is sent to ManualWifi to switch by hand.
                            if (WifiManagerUtilities.compareSSID(ssid, wifiManager.getConnectionInfo().getSSID())) {
                                GetAPsFromWINC();
                            }
                            else {
                                ((MainActivity)getActivity()).replaceFragment(ManualWifi.newInstance(provtrap, ssid), 0, true);
                            }
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        return anim;
    }

    /**
     * Can be called from any thread: the text update is posted to the UI thread, and nothing
     * happens once the fragment has no activity.
     */
    private void debugLog(String tag, String message) {
        Activity activity = getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    debug.setText(debug.getText() + "\n" + StringFormat.getFormattedTime(new Date()) + " " + tag + " " + message);
                    Log.e(tag, message);
                }
            });
        }
    }

    /**
     * Starts the scan stage: arms the 30 s watchdog, registers the scan receiver once, turns Wi-Fi
     * on and starts a scan whose results arrive through the receiver.
     */
    private void onScanNetwork() {
        connected = false;
        fetched = false;

        // getActivity is used throughout below, so nothing is done while the fragment is not
        // attached.
        if(isAdded()) {
            globalrunnable = new Runnable() {
                @Override
                public void run() {
                    if (fetched == false) {
                        showRetryDialog();
                    }
                }
            };
            globalhandler.postDelayed(globalrunnable, 30000);

            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Registered once; the rescans it schedules itself reuse the same receiver.
            if (scanReceiver == null) {
                scanReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();
                        switch (action) {
                            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                                debugLog("onScanNetwork", "Attempt " + Long.toString(scanNetworksRetryCount));

                                Activity activity = getActivity();

                                // Without the permission the receiver returns early, stays
                                // registered and schedules no rescan.
                                if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                List<ScanResult> results = wifiManager.getScanResults();
                                for (int i = 0; i < results.size(); ++i) {
                                    ScanResult result = results.get(i);
                                    // A substring match, so a target of "TRAP" also matches a
                                    // network named "TRAP_5G".
                                    if (result.SSID.contains(ssid) == true) {
                                        if (activity != null) {
                                            // Unregistered before setNetwork so that later scan
                                            // broadcasts cannot start the connection stage a
                                            // second time.
                                            activity.unregisterReceiver(scanReceiver);
                                            scanReceiver = null;
                                        }
                                        setNetwork(ssid);
                                        return;
                                    }
                                }
                                // On the third scan without a match, the receiver is removed and
                                // the retry panel is shown; earlier misses rescan after one
                                // second, and each new result broadcast comes back into this
                                // receiver.
                                if (scanNetworksRetryCount >= MAX_SCAN_NETWORKS_RETRIES) {
                                    if (activity != null) {
                                        activity.unregisterReceiver(scanReceiver);
                                        scanReceiver = null;
                                    }

                                    scanNetworksRetryCount = 1;
                                    showRetryDialog();
                                }
                                else {
                                    scanNetworksRetryCount++;
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            wifiManager.startScan();
                                        }}, 1000);
                                }
                                break;
                        }
                    }
                };
                getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
            // Wi-Fi is enabled before the scan so that the scan has a radio to run on.
            wifiManager.setWifiEnabled(true);
            wifiManager.startScan();
        }
    }

    /**
     * Connection stage: joins the trap's open network and waits for a CONNECTED broadcast naming
     * it; retries call this method again, which reuses the registered receiver.
     */
    void setNetwork(final String ssid) {
        if(isAdded()) {

            if (connectionReceiver == null) {
                connectionReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();

                        Activity activity;

                        switch (action) {
                            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                                activity = getActivity();
                                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                                // Only connected states count, and only until the first match;
                                // disconnects and repeat broadcasts fall through to the break.
                                if (networkInfo.isConnected() == true && connected == false) {
                                    debugLog("setNetwork", "Attempt " + Long.toString(setNetworksRetryCount));
                                    // Dumps every extra of the broadcast into the on-screen debug
                                    // log.
                                    debugLog("STATE_CHANGED", intent.getExtras().toString());
                                    for (String key : intent.getExtras().keySet()) {
                                        debugLog("Bundle Debug", key + " = " + intent.getExtras().get(key));
                                    }
                                    // Connected, but possibly to some other network; only the
                                    // target SSID ends the stage.
                                    if (WifiManagerUtilities.compareSSID(ssid, networkInfo.getExtraInfo()) == true) {
                                        connected = true;
                                        if (activity != null) {
                                            // unregisterReceiver throws IllegalArgumentException
                                            // when the receiver is no longer registered, so that
                                            // case is swallowed here.
                                            try {
                                                activity.unregisterReceiver(connectionReceiver);
                                                connectionReceiver = null;
                                            } catch (IllegalArgumentException ex) {}
                                        }
                                        // The trap is queried two seconds after the connection is
                                        // confirmed.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                GetAPsFromWINC();
                                            }}, 2000);
                                    } else {
                                        // Connected to the wrong network: same three-attempt
                                        // pattern as the scan stage, retrying setNetwork every two
                                        // seconds unless a match has arrived meanwhile.
                                        if (setNetworksRetryCount >= MAX_SET_NETWORKS_RETRIES) {
                                            if (activity != null) {
                                                activity.unregisterReceiver(connectionReceiver);
                                                connectionReceiver = null;
                                            }

                                            setNetworksRetryCount = 1;
                                            showRetryDialog();
                                        } else {
                                            setNetworksRetryCount++;
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!connected) {
                                                        setNetwork(ssid);
                                                    }
                                                }
                                            }, 2000);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                };
                getActivity().registerReceiver(connectionReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            }
            WifiManagerUtilities wifiManagerUtilities = new WifiManagerUtilities(getActivity());
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration conf = new WifiConfiguration();

            conf.SSID = "\"" + ssid + "\"";

            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            conf.priority = 0;

            // Until the device reports the target SSID, saved trap networks are replaced and this
            // one enabled, so a CONNECTED broadcast reaches the receiver. Already on it, the trap
            // is queried straight away.
            if (WifiManagerUtilities.compareSSID(ssid, wifiManager.getConnectionInfo().getSSID()) == false) {
                wifiManagerUtilities.removeNetworks();
                wifiManagerUtilities.addNetwork(ssid);
                wifiManagerUtilities.enableNetwork(ssid);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connected == false) {
                            showRetryDialog();
                        }
                    }
                }, 30000);
            }
            else {
                GetAPsFromWINC();
            }
        }
    }
    /**
     * Query stage: asks the trap over the current network for its serial, id and visible access
     * points, then builds the trap model and fills the list.
     */
    void GetAPsFromWINC() {
        if(isAdded()) {
            ((MainApplication) getActivity().getApplication()).registerNetworkCallback(true);
            WifiQuery wifiquery = new WifiQuery(this, getActivity());
            wifiquery.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject results) {

                    try {
                        if(isAdded()) {
                            // A fresh trap combines user-side fields copied from provtrap with
                            // identity fields from the reply.
                            trap = new Trap();
                            trap.trapstatistics = new TrapStatistics();
                            trap.status = provtrap.status;
                            trap.name = provtrap.name;
                            trap.auto_upgrade = provtrap.auto_upgrade;

                            trap.serial_number = results.getString("serial_num");
                            final String apiUrl = new NetBase(this, getActivity()).getApiUrl(R.string.api_action_post_trap);
                            // The trap URL is the post-trap API URL with the reply's trap_id and a
                            // slash appended, e.g. id 42 gives apiUrl + "42/".
                            trap.url = new URL(apiUrl + results.getInt("trap_id") + "/");
                            trap.operator = ((MainApplication) getActivity().getApplication()).getCurrentUser().profile.operator;
                            // Serial numbers starting with "WM" mark a mouse trap; any other
                            // two-character prefix gives a rat trap. The serial needs at least two
                            // characters.
                            trap.trap_type = (( "WM".compareTo(trap.serial_number.substring(0, 2)) == 0) ? TrapType.TRAP_MOUSE : TrapType.TRAP_RAT );

                            // Each entry carries the keys "s", "r" and "p", mapped to SSID, signal
                            // level and capabilities; a capabilities value of "OPEN" later skips
                            // the password step.
                            JSONArray jSSIDArray = results.getJSONArray("aps");
                            List<com.zenlemex.traps.model.ScanResult> SSIDResult = new ArrayList<>();
                            for (int i=0; i < jSSIDArray.length(); ++i) {
                                JSONObject apJson = jSSIDArray.getJSONObject(i);
                                com.zenlemex.traps.model.ScanResult scanResult = new com.zenlemex.traps.model.ScanResult();
                                scanResult.SSID = apJson.getString("s");
                                scanResult.level = apJson.getInt("r");
                                scanResult.capabilities = apJson.getString("p");
                                debugLog("GetAPsFromWINC", scanResult.SSID);
                                SSIDResult.add(scanResult);
                            }

                            // The adapter calls back into this fragment, which is what
                            // onItemSelected receives.
                            recyclerView.setAdapter(new ScanResultRecyclerViewAdapter(SSIDResult, SelectWifiFragment.this));
                            showProgressBar(false);

                            // Setting this after the list is shown makes the still-pending
                            // watchdog and any fetch retry do nothing.
                            fetched = true;
                        }
                    } catch (JSONException jex) {
                        debugLog("GetAPsFromWINC", "exception");
                        showRetryDialog();
                    } catch (MalformedURLException mfuex) {
                        debugLog("GetAPsFromWINC", "exception");
                        showRetryDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, final NetAPIResponse error) {
                    // The failure is handled on the UI thread because it may touch views through
                    // showRetryDialog.
                    Activity activity = getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                debugLog("GetAPsFromWINC", "onFailure " + error.getMessage());

                                // Up to three attempts two seconds apart; a retry is skipped if
                                // some other path has already fetched the list.
                                if (fetchRetryCount >= MAX_FETCH_RETRIES) {
                                    fetchRetryCount = 1;
                                    showRetryDialog();
                                } else {
                                    fetchRetryCount++;
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!fetched) {
                                                GetAPsFromWINC();
                                            }
                                        }
                                    }, 2000);
                                }
                            }
                        });
                    }
                }
            });
            // Sends the request; the listener above receives the outcome.
            wifiquery.newGet();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
        if (scanReceiver != null) {
            getActivity().unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }

        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    /**
     * Every failure path ends here: the 30 s watchdog is cancelled and the progress bar is swapped
     * for the retry panel.
     */
    private void showRetryDialog() {
        if(globalrunnable != null) {
            globalhandler.removeCallbacks(globalrunnable);
        }
        retry.setVisibility(View.VISIBLE);
        showProgressBar(false);
    }

    /**
     * Retry repeats only the query stage, and only when the phone is still on the trap network;
     * otherwise the user is sent to switch networks by hand.
     */
    public void onClickRetry() {
        retry.setVisibility(View.GONE);
        showProgressBar(true);

        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(WifiManagerUtilities.compareSSID(ssid, wifiManager.getConnectionInfo().getSSID())) {
            GetAPsFromWINC();
        } else {
            ((MainActivity)getActivity()).replaceFragment(ManualWifi.newInstance(provtrap, ssid), 0, true);
        }
    }

    public void onClickManuallyChangeWifi() {
        ((MainActivity)getActivity()).replaceFragment(ManualWifi.newInstance(provtrap, ssid), 0, true);
    }

    /**
     * trap comes from the last successful fetch; open networks go straight to Connecting with an
     * empty password, and all others go to password entry.
     */
    @Override
    public void onItemSelected(com.zenlemex.traps.model.ScanResult item) {
        trap.ssid = item.SSID;
        if ("OPEN".equals(item.capabilities)) {
            ((MainActivity) getActivity()).replaceFragment(Connecting.newInstance(trap, ""), 0, true);
        }
        else {
            ((MainActivity) getActivity()).replaceFragment(EnterPassword.newInstance(trap), 0, true);
        }
    }

    /**
     * Button listeners are attached here because the buttons are bound in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        btnTryAgain.setOnClickListener(v -> onClickRetry());
        btnWifiManual.setOnClickListener(v -> onClickManuallyChangeWifi());
    }
}
