/*
 * Shows placement instructions for one trap as a three-page swipeable pager with a dot indicator,
 * and records whether they should be shown again. The trap arrives as Gson JSON in the fragment
 * arguments and is parsed back in onCreate. Its type picks which half of LAYOUTS the child pager
 * adapter serves. Pressing Done stores the inverse of the don't-show checkbox in default shared
 * preferences, then hands control back to the activity's trap workflow. The hosting activity must
 * be a MainActivity, because both the menu setup and the Done handler cast to it.
 */
package com.zenlemex.traps.fragment.setup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.TrapType;

public class TrapPlacementFragment extends BaseFragment {

    private static final String ARG_TRAP = "trap";

    CirclePageIndicator pagerIndicator;
    ViewPager viewPager;
    CheckBox dontShowToggler;
    Button btnDone;

    /**
     * Toolbar handler passed to MainActivity.showMenu. The action_edit item behaves like the back
     * button, and returning false leaves every other item unhandled here.
     */
    private Toolbar.OnMenuItemClickListener toolbarListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (R.id.action_edit == item.getItemId()) {
                getActivity().onBackPressed();
                return true;
            }

            return false;
        }
    };

    private Trap trap;

    /**
     * Two blocks of three page layouts: indexes 0 to 2 serve mouse traps and 3 to 5 serve every
     * other trap type. The inspect-rooms layout appears in both blocks.
     */
    protected static final int[] LAYOUTS = new int[] {R.layout.fragment_mouse_placement_bait, R.layout.fragment_mouse_placement_inspect_rooms, R.layout.fragment_mouse_placement_place,
    R.layout.fragment_rat_placement_bait, R.layout.fragment_mouse_placement_inspect_rooms, R.layout.fragment_rat_placement_place};

    /**
     * The trap is carried as JSON text in the arguments bundle, so it comes back with the bundle
     * when the fragment is recreated.
     */
    public static TrapPlacementFragment newInstance(Trap trap) {
        TrapPlacementFragment fragment = new TrapPlacementFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        fragment.setArguments(args);

        return fragment;
    }

    public TrapPlacementFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // Restores the trap that newInstance serialized, parsing it with CustomGson to match
            // the serializer used there.
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_trap_placement, container, false);

        pagerIndicator = v.findViewById(R.id.pagerIndicator);
        viewPager = v.findViewById(R.id.viewPager);
        dontShowToggler = v.findViewById(R.id.dontShowToggler);
        btnDone = v.findViewById(R.id.btnDone);

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TrapPlacementFragment.PlacementPagerAdapter(getChildFragmentManager()));
        pagerIndicator.setViewPager(viewPager);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        ((MainActivity) getActivity()).showMenu("Trap Placement", false, View.GONE, R.menu.close, toolbarListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached on each resume. btnDone was found in onCreateView, which runs
        // before onResume.
        btnDone.setOnClickListener((v) -> onClick());
    }

    public void onClick() {
        SharedPreferences.Editor sharedPrefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // The preference means "show instructions", so a checked box stores false and an unchecked
        // one stores true.
        sharedPrefsEditor.putBoolean(getString(R.string.preferences_key_show_placement_instructions), !dontShowToggler.isChecked());
        // commit writes synchronously, so the preference is saved before the workflow switch
        // below.
        sharedPrefsEditor.commit();

        ((MainActivity) getActivity()).showWorkflow(R.id.nav_traps);
    }

    private class PlacementPagerAdapter extends FragmentStatePagerAdapter {
        PlacementPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int position) {
            // Mouse traps use LAYOUTS[position], and any other type shifts by three; for example,
            // a rat trap at position 2 gets index 5, fragment_rat_placement_place.
            return TrapPlacementPageFragment.newInstance(LAYOUTS[trap.trap_type != TrapType.TRAP_MOUSE ? position + 3 : position]);
        }

        public int getCount() {
            // Half of the six layouts, so every trap type gets three pages.
            return LAYOUTS.length / 2;
        }
    }
}
