/*
 * Inflates or wraps the fragment_settings_terms layout and holds its text view and web view. The
 * inflate overloads funnel into bind, which requires both children and a ConstraintLayout root.
 * The holder keeps whatever root bind received.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentSettingsTermsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView policyBody;

    @NonNull
    public final WebView termsWebView;

    private FragmentSettingsTermsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView policyBody, @NonNull WebView termsWebView) {
        this.rootView = rootView;
        this.policyBody = policyBody;
        this.termsWebView = termsWebView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the layout's own top view as the result; attaching to a non-null parent
        // happens in the next step, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.fragment_settings_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsTermsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so a break carries the missing ID out of the block.
        // policyBody is checked first, so it is reported when both views are absent.
        missingId: {
            id = R.id.policyBody;
            TextView policyBody = ViewBindings.findChildViewById(rootView, id);
            if (policyBody == null) {
                break missingId;
            }

            id = R.id.termsWebView;
            WebView termsWebView = ViewBindings.findChildViewById(rootView, id);
            if (termsWebView == null) {
                break missingId;
            }

            // Casting fails with ClassCastException if the root is not a ConstraintLayout.
            return new FragmentSettingsTermsBinding((ConstraintLayout) rootView, policyBody,
                    termsWebView);
        }
        // The resource name, not the raw integer, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
