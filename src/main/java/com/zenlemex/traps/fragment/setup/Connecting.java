/*
 * Provisions the trap onto Wi-Fi and waits for proof it is online, as a chain that starts when the
 * enter animation ends. setTrapWifi sends the SSID and password through WifiQuery, trying up to
 * three times a second apart. On success, updateTrap requests access through TrapQuery, trying up
 * to six times five seconds apart, then patches or puts the trap and keeps the server's copy.
 * getActivityLogsForTrap then polls the trap's activity logs every five seconds for up to twenty
 * minutes until one is newer than the stored server time, and advanceToNameTrap moves on. Any
 * final failure goes to failure, and onDetach cancels pending requests.
 */
package com.zenlemex.traps.fragment.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.ActivityLog;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.TrapType;
import com.zenlemex.traps.net.ActivityLogQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.TrapQuery;
import com.zenlemex.traps.net.WifiQuery;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Connecting extends SetupFragment {
    private static final String ARG_TRAP = "trap";
    private static final String ARG_PASSWORD = "password";

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, or twenty minutes, measured by tryAgain from the start of
     * each getActivityLogsForTrap call.
     */
    private static final long POLLING_DURATION = 20 * 60 * 1000;

    ImageView wifiCircle;
    ImageView wifiIcon;
    ImageView firstCircle;
    ImageView secondCircle;
    TextView connecting;
    TextView connectingText;
    TextView connectionHelp;
    ImageView trap_image;
    Button retry;

    private Trap trap;
    private String password;
    /**
     * Read from MainApplication in onCreate; failure deletes the trap on the server only when this
     * is false.
     */
    private boolean is_provisioned;

    /**
     * Lets advanceToNameTrap's delayed navigation push NameTrap just once, even if several delayed
     * runs were scheduled.
     */
    private boolean alreadyAdvancedToNameTrap = false;
    /**
     * Set by failure; when the enter animation ends after a failure, the failure screen is shown
     * again instead of starting setTrapWifi.
     */
    private boolean alreadyFailed = false;

    /**
     * Holds the current polling runnable so tryAgain can post the same one again on the handler.
     */
    Runnable retryRunnable;
    boolean fetched = false;
    static final long MAX_FETCH_RETRIES = 3;
    /**
     * Attempt counters start at 1 and are compared before incrementing. With a maximum of 3,
     * attempts one and two reschedule and the third failure ends in failure, so three attempts in
     * all; the access counter gives six the same way. Each resets to 1 when it ends in failure.
     */
    long fetchRetryCount = 1;
    /**
     * Each delayed updateTrap retry runs only while this is false.
     */
    boolean accessed = false;
    static final long MAX_ACCESSED_RETRIES = 6;
    long accessedRetryCount = 1;

    public static Connecting newInstance(Trap trap, String password) {
        Connecting fragment = new Connecting();
        Bundle args = new Bundle();

        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        args.putString(ARG_PASSWORD, password);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
            // The provisioned state is fixed here, before any request from this screen is made.
            is_provisioned = ((MainApplication)getActivity().getApplication()).isProvisioned(trap);
            password = getArguments().getString(ARG_PASSWORD);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // A NetBase is built for this fragment only to call cancelAll once it detaches.
        NetBase netBase = new NetBase(this, getActivity());
        netBase.cancelAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_connecting, container, false);
        wifiCircle = view.findViewById(R.id.wifi_circle);
        wifiIcon = view.findViewById(R.id.wifi_icon);
        firstCircle = view.findViewById(R.id.first_circle);
        secondCircle = view.findViewById(R.id.second_circle);
        connecting = view.findViewById(R.id.connecting);
        connectingText = view.findViewById(R.id.connectingText);
        trap_image = view.findViewById(R.id.trap_image);
        connectionHelp = view.findViewById(R.id.connectionHelp);
        retry = view.findViewById(R.id.retry);

        // Mouse traps show one drawable; every other trap type shows the rat trap image.
        trap_image.setImageResource(
                (trap.trap_type == TrapType.TRAP_MOUSE ? R.drawable.traps_59 : R.drawable.victor_rat_trap));

        // The wifi circle and icon stay hidden until a result is shown.
        showResult(View.INVISIBLE, true);
        alreadyAdvancedToNameTrap = false;
        return view;
    }

    /**
     * Provisioning is started from the end of the enter animation, not from onCreateView. When the
     * superclass gives no animation and nextAnim is 0, anim stays null, no listener is attached,
     * and nothing here starts setTrapWifi.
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
                    if (alreadyFailed)
                        failure(0, getString(R.string.connectionFailureText));
                    else {
                        setTrapWifi();
                        // animate loads animations through getActivity, so it runs only while
                        // attached.
                        if (isAdded())
                            animate();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return anim;
    }

    /**
     * Hides help and retry, clears fetched, and sends the credentials; each failed attempt either
     * schedules another call of this method after one second or gives up through failure.
     */
    void setTrapWifi() {
        connectionHelp.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
        fetched = false;

        if (isAdded()) {
            MainApplication mainApplication = (MainApplication) getActivity().getApplication();
            // Called with true before the credentials are sent; updateTrap calls it with false
            // once WifiQuery has succeeded.
            mainApplication.registerNetworkCallback(true);

            WifiQuery query = new WifiQuery(this, getActivity());

            query.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject json) {

                    updateTrap();
                    fetched = true;
                }

                @Override
                public void onFailure(int code, NetAPIResponse response) {
                    if (fetchRetryCount >= MAX_FETCH_RETRIES) {
                        fetchRetryCount = 1;
                        failure(code, response.getMessage());
                    } else {
                        fetchRetryCount++;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Skips the retry if a success arrived while it was waiting.
                                if (!fetched)
                                    setTrapWifi();
                            }
                        }, 1000);
                    }
                }
            });
            // The password is the text entered in EnterPassword and passed through newInstance.
            query.newSet(trap.ssid, password);
        }
    }

    /**
     * Requests access for the trap, then updates the trap on the server; access failures are
     * retried five seconds apart until the six-attempt limit sends them to failure.
     */
    private void	updateTrap() {
        if (isAdded()) {
            MainApplication mainApplication = (MainApplication) getActivity().getApplication();
            mainApplication.registerNetworkCallback(false);

            TrapQuery query = new TrapQuery(getTag(), getContext());
            query.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (isAdded()) {
                        // update the trap on the server and keep the returned details
                        TrapQuery query = new TrapQuery(getTag(), getContext());
                        query.addListener(new NetBase.NetListener() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                // The server's copy replaces trap, so log polling and NameTrap use
                                // the returned details.
                                trap = CustomGson.get().fromJson(json.toString(), Trap.class);
                                getActivityLogsForTrap();
                            }

                            @Override
                            public void onFailure(int statusCode, NetAPIResponse error) {
                                failure(statusCode, error.getMessage());
                            }
                        });
                        // Uses PATCH on API 23 (M) and later, and PUT below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            query.patch(trap);
                        else
                            query.put(trap);
                    }
                }

                @Override
                public void onFailure(int code, NetAPIResponse response) {
                    if (accessedRetryCount >= MAX_ACCESSED_RETRIES) {
                        accessedRetryCount = 1;
                        failure(code, response.getMessage());
                    } else {
                        accessedRetryCount++;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!accessed)
                                    updateTrap();
                            }
                        }, 5000);
                    }
                }
            });
            query.requestaccess(trap);
        }
    }

    /**
     * Posts a runnable that fetches the trap's activity logs after five seconds. Each miss or
     * request failure goes to tryAgain, which re-posts the same runnable five seconds later until
     * twenty minutes have passed since this call.
     */
    private void getActivityLogsForTrap() {
        // Captured once per call, so the new call from onClickRetry starts a fresh twenty-minute
        // window.
        final long starttime = System.currentTimeMillis();
        Handler handler = new Handler();
        handler.postDelayed(retryRunnable = new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // Once the fragment is detached, polling stops here without reporting a failure.
                if (context == null)
                    return;
                ActivityLogQuery logsQuery = new ActivityLogQuery(getTag(),
                        context);
                logsQuery.addListener(new NetBase.NetListener() {
                    @Override
                    public void onSuccess(final JSONObject json) {
                        if (getActivity() == null)
                            return;
                        JSONArray	array = json.optJSONArray("results");
                        // A payload without a results array is passed to onFailure as a 400, which
                        // only leads to tryAgain, so polling continues.
                        if (array == null) {
                            NetAPIResponse	response = new NetAPIResponse();
                            response.setResponseMessage("Invalid payload");
                            onFailure(HttpURLConnection.HTTP_BAD_REQUEST, response);
                            return;
                        }
                        Type listType = new TypeToken<List<ActivityLog>>() {
                        }.getType();
                        List<ActivityLog> logs = CustomGson.get().fromJson(
                                array.toString(), listType);
                        // only activity newer than the stored server time counts
                        Date afterDate = new Date();
                        afterDate.setTime(((MainApplication) getActivity()
                                .getApplication()).getServerTime());

                        if (isAdded()) {
                            boolean	found = false;
                            // An empty list leaves found false and polls again.
                            if (logs.size() >= 1) {
                                for (ActivityLog log : logs) {
                                    // after is strict: a log stamped exactly at the server time
                                    // does not count.
                                    if (log.time_stamp.after(afterDate)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (found)
                                advanceToNameTrap();
                            else
                                tryAgain();
                        }
                    }

                    @Override
                    public void onFailure(int code, NetAPIResponse error) {
                        tryAgain();
                    }

                    private void tryAgain() {
                        // Example: with polling started at time t, a tryAgain at t + 1,200,001 ms
                        // reports failure; any earlier one schedules another poll five seconds
                        // later.
                        if (System.currentTimeMillis() - starttime > POLLING_DURATION)
                            failure(0, getString(R.string.connectionFailureText));
                        else
                            handler.postDelayed(retryRunnable, 5000);
                    }
                });
                logsQuery.get(trap);
            }
        }, 5000);
    }

    /**
     * Marks the screen failed and, for a trap not provisioned before, deletes it on the server
     * even when detached; the screen itself changes only while attached.
     */
    private void failure(int code, String message) {
        alreadyFailed = true;

        if (!is_provisioned) {
            // delete the trap on the server
            TrapQuery query = new TrapQuery(getTag(), getContext());
            // No listener is attached, so the delete's outcome is not reported.
            query.delete(trap);
        }

        if (isAdded()) {
            // Status 420 shows the server message in an access-denied dialog instead of the retry
            // screen; other codes show the fixed failure text and ignore message.
            if (code == 420) {
                alertFailure(getString(R.string.access_denied), message);
                return;
            }
            showResult(View.VISIBLE, false);
            connecting.setText(R.string.connectionFailure);
            connectingText.setText(getString(R.string.connectionFailureText));
            connectionHelp.setVisibility(View.VISIBLE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OK dismisses the dialog, returns to the traps workflow and hides the progress bar.
     */
    private void alertFailure(String title, String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((MainActivity)getActivity()).showWorkflow(R.id.nav_traps);
                        showProgressBar(false);
                    }
                })
                .show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Click listeners are set in onResume, on views created in onCreateView.
        connectionHelp.setOnClickListener(view -> onClickConnectionHelp());
        retry.setOnClickListener(view -> onClickRetry());
    }

    public void onClickConnectionHelp() {
        ((MainActivity)getActivity()).replaceFragment(ConnectionHelp.newInstance(), 0, true);
    }


    /**
     * Restarts only the log polling, with a new twenty-minute window; the credentials and access
     * request are not sent again.
     */
    public void onClickRetry() {

        animate();
        getActivityLogsForTrap();
        showResult(View.INVISIBLE, true);
        connecting.setText(R.string.connecting);
        connectingText.setText(R.string.connectingText);
        connectionHelp.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the connected state, then after five seconds opens NameTrap if the fragment is still
     * added and has not advanced yet.
     */
    private void advanceToNameTrap() {
        showResult(View.VISIBLE, true);
        connecting.setText(R.string.connected);
        connectingText.setText(R.string.connectedText);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded() && !alreadyAdvancedToNameTrap) {
                    alreadyAdvancedToNameTrap = true;
                    ((MainActivity) getActivity()).replaceFragment(NameTrap.newInstance(trap, false), 0, true);
                }
            }
        }, 5000);
    }

    /**
     * The wifi circle and icon share one visibility and enabled state: failure passes enabled
     * false, while success and the connecting state pass true.
     */
    private void showResult(int visibility, boolean enabled) {
        wifiCircle.setEnabled(enabled);
        wifiCircle.setVisibility(visibility);
        wifiIcon.setEnabled(enabled);
        wifiIcon.setVisibility(visibility);
    }

    private void animate() {
        // Two fade_out animations start now, the second with a 1000 ms offset, so the circles fade
        // one after the other.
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
