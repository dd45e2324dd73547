/*
 * Wraps an inflated kills-header layout and holds its root FrameLayout, the kabab ImageView and
 * the totalkills TextView. inflate creates the view tree and hands it to bind, which resolves each
 * child by id in a fixed order. It throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentActivitylogKillsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout child;

  @NonNull
  public final ImageView kabab;

  @NonNull
  public final TextView totalkills;

  private FragmentActivitylogKillsHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout child, @NonNull ImageView kabab, @NonNull TextView totalkills) {
    this.rootView = rootView;
    this.child = child;
    this.kabab = kabab;
    this.totalkills = totalkills;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitylogKillsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitylogKillsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. When attachToParent is true the view is added here,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_activitylog_kills_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitylogKillsHeaderBinding bind(@NonNull View rootView) {
    // The root doubles as child. This cast runs before any lookup, so a wrong root type shows up
    // as ClassCastException rather than as a missing id.
    FrameLayout child = (FrameLayout) rootView;

    int id = R.id.kabab;
    ImageView kabab = ViewBindings.findChildViewById(rootView, id);
    if (kabab == null) {
      throw missingId(rootView, id);
    }

    id = R.id.totalkills;
    TextView totalkills = ViewBindings.findChildViewById(rootView, id);
    if (totalkills == null) {
      throw missingId(rootView, id);
    }

    return new FragmentActivitylogKillsHeaderBinding((FrameLayout) rootView, child, kabab,
        totalkills);
  }

  /**
   * Builds but does not throw the exception; each caller throws it. The message ends with the full
   * resource name looked up from the root's resources.
   */
  private static NullPointerException missingId(View rootView, int id) {
    String resourceName = rootView.getResources().getResourceName(id);
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
