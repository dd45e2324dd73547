/*
 * Wraps the fragment_tips layout, which exposes only its ScrollView root. bind performs no child
 * lookups, so any ScrollView root produces a holder.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlemex.traps.R;

public final class FragmentTipsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    private FragmentTipsBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is inflated without container layout parameters and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the result. attachToParent with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTipsBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast and be stored, so the failure is
        // raised here instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a ScrollView.
        return new FragmentTipsBinding((ScrollView) rootView);
    }
}
