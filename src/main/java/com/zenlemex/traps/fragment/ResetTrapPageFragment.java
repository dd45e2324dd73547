/*
 * Shows one instruction page whose layout resource is chosen by the caller: newInstance stores the
 * ID in the arguments bundle, onCreate copies it into a field, and onCreateView inflates it
 * without attaching it to the container.
 */
package com.zenlemex.traps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A single reset instruction page that inflates the layout resource ID passed to newInstance.
 */
public class ResetTrapPageFragment extends Fragment {

    private final static String ARG_LAYOUT = "layout";

    private int layout;

    public static ResetTrapPageFragment newInstance(int layout) {
        ResetTrapPageFragment fragment = new ResetTrapPageFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The fragment framework recreates the page through this empty constructor, which is why the
     * layout travels in the arguments rather than as a constructor parameter.
     */
    public ResetTrapPageFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            layout = getArguments().getInt(ARG_LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout, container, false);
    }
}
