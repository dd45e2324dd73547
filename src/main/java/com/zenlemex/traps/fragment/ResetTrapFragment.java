/*
 * Shows the reset steps for one trap as three swipeable pages. newInstance stores the Trap as JSON
 * made by CustomGson, and onCreate reads it back. onCreateView sets a ViewPager whose adapter
 * gives each page a ResetTrapPageFragment built from one of six layouts: the first three for mouse
 * traps, the last three for any other type. The close menu's action_edit item acts as a back
 * press.
 */
package com.zenlemex.traps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.TrapType;

public class ResetTrapFragment extends BaseFragment {

    private static final String ARG_TRAP = "trap";

    private Trap trap;

    /**
     * Two groups of three in the same step order: empty, clean, bait. Indices 0–2 are mouse
     * layouts and 3–5 are rat layouts. The adapter depends on this order and on the length being
     * even.
     */
    protected final static int[] LAYOUTS = {
            R.layout.fragment_reset_empty, R.layout.fragment_reset_clean, R.layout.fragment_reset_bait,
            R.layout.fragment_rat_reset_empty, R.layout.fragment_rat_reset_clean, R.layout.fragment_rat_reset_bait
    };

    ViewPager viewPager;

    /**
     * Returning false for other items leaves them to other handlers.
     */
    private Toolbar.OnMenuItemClickListener toolbarListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_edit) {
                getActivity().onBackPressed();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MainActivity)getActivity()).showMenu("Reset Trap", false, View.GONE, R.menu.close, toolbarListener);
    }

    public static ResetTrapFragment newInstance(Trap trap) {
        ResetTrapFragment fragment = new ResetTrapFragment();
        Bundle args = new Bundle();
        // The Trap travels as a JSON string, so the Bundle holds only a String and the trap
        // survives fragment recreation.
        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // trap stays null when no arguments were set; the adapter then shows the mouse
            // layouts.
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_reset_trap, container, false);

        viewPager = v.findViewById(R.id.viewPager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPager.setAdapter(new ResetTrapPagerAdapter(getChildFragmentManager()));

        return v;
    }

    private class ResetTrapPagerAdapter extends FragmentStatePagerAdapter {

        ResetTrapPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Non-mouse traps use the second half of LAYOUTS.
        @Override
        public Fragment getItem(int position) {
            // For a trap that is not TRAP_MOUSE, position 1 becomes index 4,
            // fragment_rat_reset_clean. A mouse trap or a null trap at position 1 gets
            // fragment_reset_clean.
            return ResetTrapPageFragment.newInstance(LAYOUTS[trap != null && trap.trap_type != TrapType.TRAP_MOUSE ? position + 3 : position]);
        }

        @Override
        public int getCount() {
            // Six layouts halved give three pages, one per step.
            return LAYOUTS.length / 2;
        }
    }

}
