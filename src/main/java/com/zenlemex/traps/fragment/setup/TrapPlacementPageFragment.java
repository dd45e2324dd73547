/*
 * One page of the placement pager: it inflates whatever layout resource id it was given and opens
 * the tips screen when its recommended-baits view is tapped. The layout id travels in the
 * arguments bundle, so the pager can recreate the page.
 */
package com.zenlemex.traps.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;

public class TrapPlacementPageFragment extends Fragment {

    private final static String ARG_LAYOUT = "layout";

    TextView btnRecomended;

    private int layout;

    public static TrapPlacementPageFragment newInstance(int layout) {
        TrapPlacementPageFragment fragment = new TrapPlacementPageFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layout);
        fragment.setArguments(args);

        return fragment;
    }

    public TrapPlacementPageFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            layout = getArguments().getInt(ARG_LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every layout passed in must contain a view with id recommendedBaits, because onResume
        // attaches its listener without a check.
        View v = inflater.inflate(layout, container, false);

        btnRecomended = v.findViewById(R.id.recommendedBaits);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the Tips fragment through MainActivity.replaceFragment, so the host activity must
        // be a MainActivity.
        btnRecomended.setOnClickListener((v) -> ((MainActivity) getActivity()).replaceFragment(Tips.newInstance(), 0, true));
    }
}
