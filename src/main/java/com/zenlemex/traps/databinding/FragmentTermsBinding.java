/*
 * Inflates or wraps the fragment_terms layout and exposes its five required views: a consent
 * checkbox, accept and reject buttons, and title and body text. Both inflate overloads pass the
 * inflated root to bind. bind checks each child by ID before constructing the holder around a
 * RelativeLayout root. If any child is absent, no holder is built and a NullPointerException names
 * the first missing ID.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentTermsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatCheckBox consentToggler;

    @NonNull
    public final Button policyAccept;

    @NonNull
    public final TextView policyBody;

    @NonNull
    public final Button policyReject;

    @NonNull
    public final TextView policyTitle;

    private FragmentTermsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatCheckBox consentToggler, @NonNull Button policyAccept,
            @NonNull TextView policyBody, @NonNull Button policyReject,
            @NonNull TextView policyTitle) {
        this.rootView = rootView;
        this.consentToggler = consentToggler;
        this.policyAccept = policyAccept;
        this.policyBody = policyBody;
        this.policyReject = policyReject;
        this.policyTitle = policyTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root has no container layout parameters and is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout's own root instead of the parent.
        // attachToParent is handled separately so bind always receives that root.
        View root = inflater.inflate(R.layout.fragment_terms, parent, false);
        // True needs a non-null parent; a null one makes the addView call throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTermsBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup breaks out to the throw below, skipping construction.
        // Because id is assigned before each lookup, it identifies the failing view. The checks
        // run from consentToggler to policyTitle, so the earliest missing one in that order is
        // reported.
        missingId: {
            id = R.id.consentToggler;
            AppCompatCheckBox consentToggler = ViewBindings.findChildViewById(rootView, id);
            if (consentToggler == null) {
                break missingId;
            }

            id = R.id.policyAccept;
            Button policyAccept = ViewBindings.findChildViewById(rootView, id);
            if (policyAccept == null) {
                break missingId;
            }

            id = R.id.policyBody;
            TextView policyBody = ViewBindings.findChildViewById(rootView, id);
            if (policyBody == null) {
                break missingId;
            }

            id = R.id.policyReject;
            Button policyReject = ViewBindings.findChildViewById(rootView, id);
            if (policyReject == null) {
                break missingId;
            }

            id = R.id.policyTitle;
            TextView policyTitle = ViewBindings.findChildViewById(rootView, id);
            if (policyTitle == null) {
                break missingId;
            }

            // All five views were found. The root cast throws ClassCastException if the layout's
            // top view is not a RelativeLayout.
            return new FragmentTermsBinding((RelativeLayout) rootView, consentToggler, policyAccept,
                    policyBody, policyReject, policyTitle);
        }
        // getResourceName turns the ID into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
