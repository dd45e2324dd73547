/*
 * Scans a trap's barcode with the camera and looks the trap up on the server by the scanned text.
 * Once camera permission is granted, the scanner decodes a single code and hands it to the
 * callback; a failed lookup sets the scanner up for another code. A successful lookup opens
 * SelectWifiFragment for the trap and stores the server clock in MainApplication. A button
 * switches to manual entry, and the camera preview follows the fragment's resume and pause.
 */
package com.zenlemex.traps.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.TrapQuery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ScanTrap extends SetupFragment {
    CompoundBarcodeView barcodeScannerView;
    Button              btnEnterCode;

    public static ScanTrap newInstance() {
        return new ScanTrap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_scan_trap, container, false);

        barcodeScannerView = view.findViewById(R.id.zxing_barcode_scanner);
        btnEnterCode = view.findViewById(R.id.enterCodeManually);
        barcodeScannerView.setStatusText("");
        // Decoding starts only once camera permission is granted; callback is a field set when the
        // object is built, so it is already non-null here.
        checkPermission(android.Manifest.permission.CAMERA, R.string.rationaleAccessCamera, new BaseFragment.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                barcodeScannerView.decodeSingle(callback);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connect your views listeners here
        btnEnterCode.setOnClickListener((View v) -> onClick());
        // The camera preview runs only while the fragment is resumed; onPause stops it.
        barcodeScannerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }

    public void onClick() {
        MainActivity activity = (MainActivity) getActivity();
        // Manual entry replaces this screen; the scanner is paused as it leaves.
        activity.replaceFragment(ManuallyEnterTrap.newInstance(), 0, true);
    }

    // Create BarcodeCallback
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // decodeSingle delivers one result and then stops, so this runs once per armed scan;
            // the scanned text is used unchanged as the trap id.
            if (result.getText() != null) {
                TrapQuery query = new TrapQuery(getTag(), getContext());
                query.addListener(new NetBase.NetListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Trap trap = CustomGson.get().fromJson(response.toString(), Trap.class);
                        // The activity is read from the enclosing fragment; it is null once the
                        // fragment is detached, and the response is then dropped.
                        MainActivity activity = (MainActivity) ScanTrap.this.getActivity();
                        if (activity != null) {
                            // Unlike manual entry, the scanned text is passed on without removing
                            // dashes.
                            activity.replaceFragment(SelectWifiFragment.newInstance("VICTOR-" + result.getText(), trap), 0, true);

                            // current_time is parsed as UTC with milliseconds; a parse failure
                            // stores 0 as the server time.
                            String date_string = response.optString("current_time");
                            if (date_string != null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
                                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                try {
                                    Date date = df.parse(date_string);
                                    MainApplication app = (MainApplication) ScanTrap.this.getActivity().getApplication();
                                    app.setServerTime(date.getTime());
                                } catch (ParseException e) {
                                    MainApplication app = (MainApplication) ScanTrap.this.getActivity().getApplication();
                                    app.setServerTime(0);
                                }
                            } else {
                                MainApplication app = (MainApplication) ScanTrap.this.getActivity().getApplication();
                                app.setServerTime(0);
                            }

                            showProgressBar(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, NetAPIResponse response) {
                        showProgressBar(false);
                        showError(statusCode, response, false);
                        // decodeSingle stopped at this code; the next one is read again.
                        barcodeScannerView.decodeSingle(callback);
                    }
                });

                // The progress bar is shown before the request; both outcomes hide it, except a
                // success that arrives after the activity is gone.
                showProgressBar(true);
                query.get(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };
}
