/*
 * Shows a static connection help layout, reached from Connecting's help link. Because onCreateView
 * calls setHasOptionsMenu(true), onCreateOptionsMenu runs and passes Setup to
 * MainActivity.showMenu.
 */
package com.zenlemex.traps.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;

public class ConnectionHelp extends BaseFragment {

    /**
     * The activity menu is set up here each time the options menu is created, not in onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity)getActivity()).showMenu("Setup", false, View.GONE, 0, null);
    }

    public static ConnectionHelp newInstance() {
        return new ConnectionHelp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_connectionhelp, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
