/*
 * Inflates or wraps the fragment_scanresult_list layout and exposes its five required child views
 * as final fields. Both inflate overloads end in bind. bind looks up each child by ID in a fixed
 * order and either builds the holder or throws, naming the first ID it could not find. The root
 * must be a FrameLayout, because bind casts it to one.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentScanresultListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnManuallyChangeWifi;

    @NonNull
    public final TextView debug;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FrameLayout retry;

    @NonNull
    public final Button tryAgain;

    private FragmentScanresultListBinding(@NonNull FrameLayout rootView,
            @NonNull Button btnManuallyChangeWifi, @NonNull TextView debug,
            @NonNull RecyclerView list, @NonNull FrameLayout retry, @NonNull Button tryAgain) {
        this.rootView = rootView;
        this.btnManuallyChangeWifi = btnManuallyChangeWifi;
        this.debug = debug;
        this.list = list;
        this.retry = retry;
        this.tryAgain = tryAgain;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanresultListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a container and is attached
        // to nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanresultListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater. With true, LayoutInflater would return
        // the parent instead of the layout's top view, and bind would search the wrong root. The
        // parent here only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_scanresult_list, parent, false);
        // True requires a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanresultListBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID before its lookup, so when a break leaves this block, id still
        // holds the missing one for the error below. Lookups run in field order: if both debug and
        // list are absent, the message names debug.
        missingId: {
            id = R.id.btnManuallyChangeWifi;
            Button btnManuallyChangeWifi = ViewBindings.findChildViewById(rootView, id);
            if (btnManuallyChangeWifi == null) {
                break missingId;
            }

            id = R.id.debug;
            TextView debug = ViewBindings.findChildViewById(rootView, id);
            if (debug == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.retry;
            FrameLayout retry = ViewBindings.findChildViewById(rootView, id);
            if (retry == null) {
                break missingId;
            }

            id = R.id.tryAgain;
            Button tryAgain = ViewBindings.findChildViewById(rootView, id);
            if (tryAgain == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view; the cast throws ClassCastException
            // if the root is not a FrameLayout.
            return new FragmentScanresultListBinding((FrameLayout) rootView, btnManuallyChangeWifi,
                    debug, list, retry, tryAgain);
        }
        // Converts the integer ID into its full resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
