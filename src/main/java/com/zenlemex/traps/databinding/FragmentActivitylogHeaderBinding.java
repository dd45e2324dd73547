/*
 * Wraps an inflated activity-log header layout and holds its root LinearLayout and the date
 * TextView inside it. Both inflate overloads inflate the layout and pass the result to bind, which
 * looks up the date view and fails with a NullPointerException naming the missing id.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentActivitylogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout child;

  @NonNull
  public final TextView date;

  private FragmentActivitylogHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout child, @NonNull TextView date) {
    this.rootView = rootView;
    this.child = child;
    this.date = date;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitylogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitylogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so parent only supplies layout
    // parameters; passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_activitylog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitylogHeaderBinding bind(@NonNull View rootView) {
    // child is the root itself, so a root that is not a LinearLayout throws ClassCastException
    // before the date lookup runs.
    LinearLayout child = (LinearLayout) rootView;

    int id = R.id.date;
    TextView date = ViewBindings.findChildViewById(rootView, id);
    if (date == null) {
      throw missingId(rootView, id);
    }

    return new FragmentActivitylogHeaderBinding((LinearLayout) rootView, child, date);
  }

  private static NullPointerException missingId(View rootView, int id) {
    String resourceName = rootView.getResources().getResourceName(id);
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
