/*
 * Reads and sets the Wi-Fi configuration of a trap device. set and get use Volley through NetBase
 * against server_base URLs. newGet and newSet instead run on Android 6.0 (API 23) and later: they
 * ask ConnectivityManager for a Wi-Fi network and, once it is available, talk HTTP by hand over a
 * socket bound to that network, at the address in the trap_address preference. Results from those
 * socket paths are passed to notifySuccess or notifyFailure on the UI thread. Below API 23 they
 * fall back to get and set.
 */
package com.zenlemex.traps.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zenlemex.traps.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiQuery extends NetBase {
    /**
     * Holds the last line read from the latest /wifiscan response. It is shared between the socket
     * thread and the UI-thread callback, and newGet reports failure only while it is still null.
     */
    String result;

    public WifiQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void set(String ssid, String password) {
        String url;
        try {
            // server_set is a format resource that receives the URL-encoded ssid and password.
            // With ssid My Net the encoded value is My+Net, and the result is appended to
            // server_base.
            url = getContext().getString(R.string.server_base)
                + getContext().getString(R.string.server_set,
                        URLEncoder.encode(ssid, "UTF-8"),
                        URLEncoder.encode(password, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required Java charset, so this branch only satisfies the checked
            // exception. It reports failure with an empty message and schedules nothing.
            notifyFailure(new VolleyError(""));
            return;
        }
        // Only the base address is logged, so the credentials in url stay out of the log.
        Log.d("POST", getContext().getString(R.string.server_base));
        scheduleRequest(R.string.server_set,
               buildRequest(Request.Method.POST, url, null));
    }

    public void get() {
        String url = getContext().getString(R.string.server_base)
               + getContext().getString(R.string.server_get);
        Request request = buildRequest(Request.Method.GET, url, null);
        // The first attempt times out after 2500 ms, followed by up to 3 retries. Volley adds
        // timeout times multiplier on each retry, so with 1f the timeouts run 2500, 5000, 10000
        // and 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));

        scheduleRequest(R.string.server_get, request);
    }

    public void newGet() {
        // Sockets from a Network's socket factory are bound to that Wi-Fi network, so traffic goes
        // to the device's network even when another network is the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            class OneShotTask implements Runnable {
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkRequest.Builder request = new NetworkRequest.Builder();
                            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

                            // requestNetwork returns at once. onAvailable runs later on a thread
                            // managed by ConnectivityManager, not on this worker thread or the UI
                            // thread.
                            cm.requestNetwork(request.build(), new ConnectivityManager.NetworkCallback() {
                                                                        @Override
                                                                        public void onAvailable(Network network) {
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                                try {
                                                                                    String[] trap_address = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("trap_address", "192.168.1.1:80").split(":");
                                                                                    Socket trap_socket = network.getSocketFactory().createSocket(trap_address[0], Integer.parseInt(trap_address[1]));

                                                                                    try {
                                                                                        // A short pause before the isConnected check. If the
                                                                                        // socket is not connected, nothing is sent and
                                                                                        // result keeps whatever value it already had.
                                                                                        Thread.sleep(100);
                                                                                    } catch (InterruptedException e) {}

                                                                                    if (trap_socket.isConnected()) {
                                                                                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(trap_socket.getOutputStream())), true);
                                                                                        BufferedReader trapBuffer = new BufferedReader(new InputStreamReader(trap_socket.getInputStream()));

                                                                                        // Connection: close asks the device to close the
                                                                                        // socket after replying, which is what ends the read
                                                                                        // loop below. println adds a line separator after
                                                                                        // the blank line that closes the headers.
                                                                                        out.println("GET /wifiscan HTTP/1.1\r\nConnection: close\r\n\r\n");

                                                                                        String str;

                                                                                        // Each line overwrites result, so the status line
                                                                                        // and headers are discarded. Because the last line
                                                                                        // is parsed as JSON, the response must end with the
                                                                                        // JSON body on a single line.
                                                                                        while ((str = trapBuffer.readLine()) != null) { // while the buffer does not end
                                                                                            result = str;
                                                                                        }

                                                                                        out.close();
                                                                                        trapBuffer.close();
                                                                                        trap_socket.close();
                                                                                    }

                                                                                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                                                        // Callbacks are posted to the UI thread, so
                                                                                        // getContext must be an Activity. A last line that
                                                                                        // is not valid JSON is reported as a failure
                                                                                        // carrying that text.
                                                                                        public void run() {
                                                                                            try {
                                                                                                if (result == null) {
                                                                                                    notifyFailure(new VolleyError());
                                                                                                }
                                                                                                else {
                                                                                                    notifySuccess(new JSONObject(result));
                                                                                                }
                                                                                            } catch (JSONException e) {
                                                                                                notifyFailure(new VolleyError("JSONException " + result));
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                } catch (IOException ex) {
                                                                                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            // Any socket or stream error is reported as a
                                                                                            // failure with an empty message.
                                                                                            notifyFailure(new VolleyError(""));
                                                                                        }
                                                                                    });
                                                                                }
                                                                                // Unregistering stops the callback from firing
                                                                                // again, so each newGet call performs one exchange.
                                                                                cm.unregisterNetworkCallback(this);
                                                                            }
                                                                        }
                                                                    }
                            );
                        }

                        // The worker's job ends once the network request is registered. Setting
                        // its own interrupt flag only marks the thread as it finishes.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        // This failure is reported directly from the worker thread, not through
                        // runOnUiThread.
                        notifyFailure(new VolleyError(""));
                    }
                }
            }

            (new Thread(new OneShotTask())).start();
        }
        else {
            get();
        }
    }

    /**
     * Same network request, socket binding and callback flow as newGet, but sends the new
     * credentials and reads back only one line.
     */
    public void newSet(String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            class OneShotTask implements Runnable {
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkRequest.Builder request = new NetworkRequest.Builder();
                            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

                            cm.requestNetwork(request.build(), new ConnectivityManager.NetworkCallback() {
                                                                        @Override
                                                                        public void onAvailable(Network network) {
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                                try {
                                                                                    // Same host:port preference and default as newGet.
                                                                                    String[] trap_address = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("trap_address", "192.168.1.1:80").split(":");
                                                                                    Socket trap_socket = network.getSocketFactory().createSocket(trap_address[0], Integer.parseInt(trap_address[1]));

                                                                                    try {
                                                                                        Thread.sleep(100);
                                                                                    } catch (InterruptedException e) {}

                                                                                    if (trap_socket.isConnected()) {
                                                                                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(trap_socket.getOutputStream())), true);
                                                                                        BufferedReader trapBuffer = new BufferedReader(new InputStreamReader(trap_socket.getInputStream(), "UTF-8"));

                                                                                        // The credentials go out twice. The request path
                                                                                        // carries them URL-encoded and closed by &eom, and a
                                                                                        // JSON body after the headers carries them quoted
                                                                                        // with JSONObject.quote, plus trap_host from
                                                                                        // getHostname. Ssid My Net with password a&b gives
                                                                                        // /&ssid=My+Net&password=a%26b&eom and {"ssid":"My
                                                                                        // Net","password":"a&b",...}.
                                                                                        out.println("POST /&ssid=" + URLEncoder.encode(ssid, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&eom HTTP/1.1\r\nConnection: close\r\n\r\n" +
                                                                                                    "{\"ssid\":" + JSONObject.quote(ssid) + ",\"password\":" + JSONObject.quote(password) + "," +
                                                                                                     "\"trap_host\":\"" + getHostname() + "\"}");

                                                                                        // Only the first response line is read, and only to
                                                                                        // log it; the body is not checked.
                                                                                        Log.d("DEBUG", String.valueOf(trapBuffer.readLine()));

                                                                                        out.close();
                                                                                        trap_socket.close();
                                                                                    }

                                                                                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            // Success with an empty object is reported whenever
                                                                                            // no IOException occurred, including when the socket
                                                                                            // was found not connected.
                                                                                            notifySuccess(new JSONObject());
                                                                                        }
                                                                                    });
                                                                                } catch (IOException ex) {
                                                                                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            notifyFailure(new VolleyError(""));
                                                                                        }
                                                                                    });
                                                                                }
                                                                                // Unregistering limits each newSet call to one
                                                                                // attempt.
                                                                                cm.unregisterNetworkCallback(this);
                                                                            }
                                                                        }
                                                                    }
                            );
                        }

                        // As in newGet, the worker finishes here while the network callback
                        // carries on elsewhere.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        // Reported from the worker thread, not through runOnUiThread.
                        notifyFailure(new VolleyError(""));
                      }
                }
            }

            (new Thread(new OneShotTask())).start();
        }
        else {
            set(ssid, password);
        }
    }
}
