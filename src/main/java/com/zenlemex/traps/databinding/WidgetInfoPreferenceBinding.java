/*
 * Binds the widget_info_preference layout, whose LinearLayout root holds one required TextView
 * under the framework id android.R.id.title. Both inflate overloads call bind, which returns the
 * holder or throws NullPointerException naming the title id when that view is absent.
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

public final class WidgetInfoPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private WidgetInfoPreferenceBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInfoPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetInfoPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the inflater only borrows parent's LayoutParams.
    View root = inflater.inflate(R.layout.widget_info_preference, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetInfoPreferenceBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Only one view is needed, so the single failed lookup always reports android.R.id.title.
    missingId: {
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new WidgetInfoPreferenceBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
