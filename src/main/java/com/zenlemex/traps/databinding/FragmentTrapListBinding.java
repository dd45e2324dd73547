/*
 * Inflates or wraps the fragment_trap_list layout and exposes six required children under a
 * FrameLayout root. These are two text actions, a list, a no-traps panel and popup, and a
 * swipe-refresh container. The inflate overloads feed their root into bind. bind finds each child
 * by ID, scoped to that root, and builds the holder only if every lookup succeeds. Otherwise it
 * throws, naming the first ID missing in lookup order.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentTrapListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView getStarted;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout showNoTrapsConnected;

    @NonNull
    public final FrameLayout showNoTrapsConnectedPopup;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    private FragmentTrapListBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
            @NonNull TextView getStarted, @NonNull RecyclerView list,
            @NonNull LinearLayout showNoTrapsConnected,
            @NonNull FrameLayout showNoTrapsConnectedPopup,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.getStarted = getStarted;
        this.list = list;
        this.showNoTrapsConnected = showNoTrapsConnected;
        this.showNoTrapsConnectedPopup = showNoTrapsConnectedPopup;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrapListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so no container layout parameters are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrapListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the returned view is the layout's root and not the parent. The
        // parent, when given, only contributes layout parameters.
        View root = inflater.inflate(R.layout.fragment_trap_list, parent, false);
        // A null parent combined with attachToParent true throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTrapListBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so breaking out of this labeled block leaves the
        // failing ID for the error message. The order runs cancel, getStarted, list,
        // showNoTrapsConnected, showNoTrapsConnectedPopup, swipeContainer. With several views
        // absent, the earliest in that sequence is named.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.getStarted;
            TextView getStarted = ViewBindings.findChildViewById(rootView, id);
            if (getStarted == null) {
                break missingId;
            }

            id = R.id.list;
            // The search is limited to descendants of rootView, so an identically named list ID in
            // another layout does not interfere.
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.showNoTrapsConnected;
            LinearLayout showNoTrapsConnected = ViewBindings.findChildViewById(rootView, id);
            if (showNoTrapsConnected == null) {
                break missingId;
            }

            id = R.id.showNoTrapsConnectedPopup;
            FrameLayout showNoTrapsConnectedPopup = ViewBindings.findChildViewById(rootView, id);
            if (showNoTrapsConnectedPopup == null) {
                break missingId;
            }

            id = R.id.swipeContainer;
            // The result is typed as SwipeRefreshLayout; a view of another class under this ID
            // would raise ClassCastException instead of a missing-view error.
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            // All six views exist at this point. The root cast fails with ClassCastException
            // unless the top view is a FrameLayout.
            return new FragmentTrapListBinding((FrameLayout) rootView, cancel, getStarted, list,
                    showNoTrapsConnected, showNoTrapsConnectedPopup, swipeContainer);
        }
        // Resolves the numeric ID to its resource name so the exception reads as a view name
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
