/*
 * Inflates or wraps the fragment_trap layout and exposes seven required child views under a
 * CardView root. These are two activity text views, a container named child, a battery button, a
 * caught indicator, the trap name and the type image. inflate always routes through bind. bind
 * looks up each child by ID in declaration order and builds the holder only when all are present.
 * Otherwise it throws with the resource name of the first missing one.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentTrapBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView activityName;

    @NonNull
    public final TextView activityValue;

    @NonNull
    public final LinearLayout child;

    @NonNull
    public final Button replaceBatteries;

    @NonNull
    public final LinearLayout showRodentCaught;

    @NonNull
    public final TextView trapName;

    @NonNull
    public final ImageView type;

    private FragmentTrapBinding(@NonNull CardView rootView, @NonNull TextView activityName,
            @NonNull TextView activityValue, @NonNull LinearLayout child,
            @NonNull Button replaceBatteries, @NonNull LinearLayout showRodentCaught,
            @NonNull TextView trapName, @NonNull ImageView type) {
        this.rootView = rootView;
        this.activityName = activityName;
        this.activityValue = activityValue;
        this.child = child;
        this.replaceBatteries = replaceBatteries;
        this.showRodentCaught = showRodentCaught;
        this.trapName = trapName;
        this.type = type;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrapBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent: the root gets no container layout parameters and
        // is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout's CardView rather than
        // the parent. The parent still supplies layout parameters when non-null.
        View root = inflater.inflate(R.layout.fragment_trap, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTrapBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes id first; a break then leaves id pointing at the view that was not
        // found. Because lookups run from activityName to type, a layout lacking both
        // replaceBatteries and trapName reports replaceBatteries.
        missingId: {
            id = R.id.activityName;
            TextView activityName = ViewBindings.findChildViewById(rootView, id);
            if (activityName == null) {
                break missingId;
            }

            id = R.id.activityValue;
            TextView activityValue = ViewBindings.findChildViewById(rootView, id);
            if (activityValue == null) {
                break missingId;
            }

            id = R.id.child;
            // Generic lookup: the declared type decides the expected view class. A view with this
            // ID but a different class fails with ClassCastException rather than breaking out.
            LinearLayout child = ViewBindings.findChildViewById(rootView, id);
            if (child == null) {
                break missingId;
            }

            id = R.id.replaceBatteries;
            Button replaceBatteries = ViewBindings.findChildViewById(rootView, id);
            if (replaceBatteries == null) {
                break missingId;
            }

            id = R.id.showRodentCaught;
            LinearLayout showRodentCaught = ViewBindings.findChildViewById(rootView, id);
            if (showRodentCaught == null) {
                break missingId;
            }

            id = R.id.trapName;
            TextView trapName = ViewBindings.findChildViewById(rootView, id);
            if (trapName == null) {
                break missingId;
            }

            id = R.id.type;
            ImageView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // Reached only after all seven views were found. The root cast requires the layout's
            // top view to be a CardView.
            return new FragmentTrapBinding((CardView) rootView, activityName, activityValue, child,
                    replaceBatteries, showRodentCaught, trapName, type);
        }
        // Converts the numeric ID to its resource name so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
