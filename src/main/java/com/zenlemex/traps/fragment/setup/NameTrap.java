/*
 * Lets the user set or change a trap's name, then saves that name and the phone's last GPS fix to
 * the server. The trap arrives as JSON in the arguments and is rebuilt in onCreate; the rename
 * flag sets the title, the button label and where the flow goes next. The click handler asks for
 * fine location permission, saves the trap, and only after that succeeds saves its location
 * through a second query, creating or updating it. When both succeed it either returns to the
 * traps screen or opens the placement instructions.
 */
package com.zenlemex.traps.fragment.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.net.LocationQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.TrapQuery;

import org.json.JSONObject;

public class NameTrap extends SetupFragment {
    private static final String ARG_TRAP = "trap";
    private static final String ARG_RENAMETRAP = "renametrap";

    /**
     * Working copy rebuilt from the arguments; onClick writes the new name and coordinates into it
     * before sending it.
     */
    private Trap trap;
    /**
     * True when an existing trap is being renamed; it also makes the flow skip the placement
     * instructions.
     */
    private boolean renametrap;

    TextView name;
    Button   btnNext;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title is changed only when renaming; otherwise the parent's menu setup is left as it
        // is.
        if (renametrap) {
            getActivity().setTitle("Change Trap Name");
        }
    }

    public static NameTrap newInstance(Trap trap, boolean rename) {
        NameTrap fragment = new NameTrap();
        Bundle args = new Bundle();
        // The trap is stored as JSON text so it can travel in the Bundle; onCreate parses it back
        // into a Trap.
        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        args.putBoolean(ARG_RENAMETRAP, rename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
            renametrap = getArguments().getBoolean(ARG_RENAMETRAP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_name_trap, container, false);

        name = view.findViewById(R.id.name);
        btnNext = view.findViewById(R.id.btnNext);
        // trap is set from the arguments in onCreate, so the fragment must be created through
        // newInstance for this to work.
        name.setText(trap.name);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The button reads Done when renaming or when the user has turned placement instructions
        // off (the preference defaults to showing them); the same test later picks the screen
        // shown after saving.
        if (renametrap
        || !preferences.getBoolean(getString(R.string.preferences_key_show_placement_instructions), true))
            btnNext.setText(getString(R.string.done));
        else
            btnNext.setText(getString(R.string.next));

        // An empty name keeps the button disabled, both at start and after each edit below.
        btnNext.setEnabled(name.length() > 0);

        name.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                btnNext.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            { }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        btnNext.setOnClickListener((View v) -> onClick());
    }


    public void onClick()
    {
        // The typed name goes into trap before any request, so the first query sends it.
        trap.name = name.getText().toString();
        checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, R.string.rationaleAccessCoarseLocation, new BaseFragment.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                showProgressBar(true);
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // Uses the last fix the GPS provider already holds; no new fix is requested, so
                // this can be null.
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Without a fix, location stays as newly constructed and trap keeps its previous
                // coordinates.
                final com.zenlemex.traps.model.Location location = new com.zenlemex.traps.model.Location();
                if (gpsLocation != null) {
                    trap.longitude = gpsLocation.getLongitude();
                    trap.latitude = gpsLocation.getLatitude();
                    location.latitude = trap.latitude;
                    location.longitude = trap.longitude;
                    // The location is labelled with the trap's serial number.
                    location.description = trap.serial_number;
                }
                TrapQuery query = new TrapQuery(getTag(), getContext());
                query.addListener(new NetBase.NetListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Second request: it runs only after the trap itself is saved, so a failed
                        // trap update never writes the location.
                        LocationQuery query = new LocationQuery(getTag(), getContext());
                        query.addListener(new NetBase.NetListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Skips navigation if the fragment was detached while the requests
                                // ran.
                                if (!isAdded()) {
                                    return;
                                }
                                showProgressBar(false);
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                if (renametrap
                                        || !preferences.getBoolean(getString(R.string.preferences_key_show_placement_instructions), true)) {
                                    MainActivity activity = (MainActivity) getActivity();
                                    activity.showWorkflow(R.id.nav_traps);
                                } else {
                                    MainActivity activity = (MainActivity) getActivity();
                                    activity.replaceFragment(TrapPlacementFragment.newInstance(trap), 0, true);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, NetAPIResponse response) {
                                showProgressBar(false);
                                showError(statusCode, response, false);
                            }
                        });
                        // A trap with no location gets one created by POST; an existing one is
                        // updated, with PATCH from Android M on and PUT below it.
                        if (trap.location == null) {
                            query.post(trap, location);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                query.patch(trap, location);
                            else
                                query.put(trap, location);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, NetAPIResponse response) {
                        showProgressBar(false);
                        showError(statusCode, response, false);
                    }
                });
                // First request: saves the trap with its new name and coordinates, PATCH from
                // Android M on and PUT on older versions. The progress bar stays up until the
                // second request ends or either one fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    query.patch(trap);
                else
                    query.put(trap);
            }
        });
    }
}
