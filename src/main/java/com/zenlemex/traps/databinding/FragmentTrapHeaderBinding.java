/*
 * Wraps the fragment_trap_header layout, holding only its root as a plain View. bind accepts a
 * root of any view class, since nothing is cast or looked up.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlemex.traps.R;

public final class FragmentTrapHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private FragmentTrapHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrapHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated without layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrapHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout's own root; attaching is done by hand below and needs a
        // non-null parent when requested.
        View root = inflater.inflate(R.layout.fragment_trap_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTrapHeaderBinding bind(@NonNull View rootView) {
        // Rejects null here, because the constructor would otherwise store it and getRoot would
        // return null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentTrapHeaderBinding(rootView);
    }
}
