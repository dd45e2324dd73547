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

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link Tips#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Tips extends BaseFragment {

    /**
     * Screen of setup tips with no arguments and no state.
     */
    public Tips() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ((MainActivity)getActivity()).showMenu("Setup", false, View.GONE, 0, null);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment Tips.
     */
    public static Tips newInstance() {
        return new Tips();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Required so onCreateOptionsMenu is called and the Setup toolbar appears.
        setHasOptionsMenu(true);

// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tips, container, false);
        // Binds view fields to the inflated layout.
        ButterKnife.bind(this, view);

        return view;
    }
}
