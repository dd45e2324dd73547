/*
 * Wraps an inflated connection-help layout whose root is a ScrollView and holds no child views.
 * inflate builds the tree, and bind only checks and casts the root.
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

public final class FragmentConnectionhelpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentConnectionhelpBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionhelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionhelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_connectionhelp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionhelpBinding bind(@NonNull View rootView) {
    // This explicit check is the only guard here. There are no child lookups, and casting null
    // succeeds, so a null root would otherwise produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new FragmentConnectionhelpBinding((ScrollView) rootView);
  }
}
