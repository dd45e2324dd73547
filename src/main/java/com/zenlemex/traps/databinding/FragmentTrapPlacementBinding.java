/*
 * Inflates or wraps the fragment_trap_placement layout and exposes four required children under a
 * FrameLayout root: a done button, a checkbox, a CirclePageIndicator and a ViewPager. Both inflate
 * paths end in bind. bind looks each child up by ID and builds the holder only when all four
 * exist. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenlemex.traps.R;

public final class FragmentTrapPlacementBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnDone;

    @NonNull
    public final AppCompatCheckBox dontShowToggler;

    @NonNull
    public final CirclePageIndicator pagerIndicator;

    @NonNull
    public final ViewPager viewPager;

    private FragmentTrapPlacementBinding(@NonNull FrameLayout rootView, @NonNull Button btnDone,
            @NonNull AppCompatCheckBox dontShowToggler,
            @NonNull CirclePageIndicator pagerIndicator, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.dontShowToggler = dontShowToggler;
        this.pagerIndicator = pagerIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrapPlacementBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrapPlacementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout's own FrameLayout. The optional attach is
        // done below, where a null parent throws if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_trap_placement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTrapPlacementBinding bind(@NonNull View rootView) {
        int id;
        // Storing id before each lookup lets the code after this block name the view that was not
        // found. Checks go btnDone, dontShowToggler, pagerIndicator, viewPager, so the first
        // absent one in that order is reported.
        missingId: {
            id = R.id.btnDone;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.dontShowToggler;
            AppCompatCheckBox dontShowToggler = ViewBindings.findChildViewById(rootView, id);
            if (dontShowToggler == null) {
                break missingId;
            }

            id = R.id.pagerIndicator;
            // The indicator comes from a separate library class and is located like any other
            // child view.
            CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pagerIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Only reached when all four views were found; the root must be a FrameLayout or the
            // cast throws.
            return new FragmentTrapPlacementBinding((FrameLayout) rootView, btnDone,
                    dontShowToggler, pagerIndicator, viewPager);
        }
        // The resource name replaces the bare integer in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
