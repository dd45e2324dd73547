/*
 * Tells the user that a newer app build exists and passes their choice to the host activity as a
 * boolean. The installed version code and the MobileApp record are passed in as arguments, with
 * the record as CustomGson JSON, and read back in onCreate. If the installed code is below
 * min_android_version, the update is shown as required and the "later" button and its padding are
 * hidden, so only update is left.
 */
package com.zenlemex.traps.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.LoginActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.MobileApp;

public class Upgrade extends BaseFragment {

    private static final String ARG_VERSION_CODE = "versionCode";
    private static final String ARG_MOBILEAPPS = "mobileapps";

    /**
     * Installed app version code, compared with mobileApp.min_android_version in onCreateView.
     */
    private long versionCode;
    private MobileApp mobileApp;

    Button later;
    View laterPadding;
    Button update;
    TextView updateText;

    private OnUpgradeResponseListener mListener;

    public Upgrade() {
        // Required empty public constructor
    }

    /**
     * Puts the version code into the Bundle as a long and the MobileApp record as JSON, so both
     * survive fragment recreation.
     */
    public static Upgrade newInstance(long versionCode, MobileApp mobileApp) {
        Upgrade fragment = new Upgrade();
        Bundle args = new Bundle();
        args.putLong(ARG_VERSION_CODE, versionCode);
        args.putString(ARG_MOBILEAPPS, CustomGson.get().toJson(mobileApp));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            versionCode = getArguments().getLong(ARG_VERSION_CODE);
            mobileApp = CustomGson.get().fromJson(getArguments().getString(ARG_MOBILEAPPS), MobileApp.class);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((LoginActivity) getActivity()).showMenu("Login");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        updateText = view.findViewById(R.id.updateText);
        later = view.findViewById(R.id.later);
        update = view.findViewById(R.id.update);
        laterPadding = view.findViewById(R.id.laterPadding);

        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateText.setText(getString(R.string.updateAvailable));

        // Only a code strictly below the minimum forces the update. For example, with versionCode
        // 40 and min_android_version 42, the update is required; at 42 or higher, "later" stays
        // available.
        if (versionCode < mobileApp.min_android_version) {
            updateText.setText(getString(R.string.updateRequired));
            later.setVisibility(View.GONE);
            laterPadding.setVisibility(View.GONE);
        }

        return view;
    }

    public void onResume() {
        super.onResume();

        // false means the user postponed the update and true means they chose to update. Once
        // "later" is hidden, only true can be sent.
        later.setOnClickListener(v -> mListener.onUpgradeResponseListener(false));
        update.setOnClickListener(v -> mListener.onUpgradeResponseListener(true));
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnUpgradeResponseListener; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnUpgradeResponseListener) {
            mListener = (OnUpgradeResponseListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUpgradeResponseListener");
        }
    }


    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnUpgradeResponseListener {

        void onUpgradeResponseListener(boolean accepted);
    }
}
