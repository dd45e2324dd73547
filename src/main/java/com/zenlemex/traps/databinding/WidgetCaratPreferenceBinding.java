/*
 * Binds the widget_carat_preference layout: a LinearLayout root holding an ImageButton and a
 * TextView. The TextView uses the framework id android.R.id.title instead of an app id. inflate
 * builds the view tree and passes it to bind, which finds both children or throws for the first
 * one missing.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class WidgetCaratPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton carat;

  @NonNull
  public final TextView title;

  private WidgetCaratPreferenceBinding(@NonNull LinearLayout rootView, @NonNull ImageButton carat,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.carat = carat;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCaratPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCaratPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's LayoutParams but is attached only through the addView call below.
    View root = inflater.inflate(R.layout.widget_carat_preference, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCaratPreferenceBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // carat is checked before title, so if both are missing only carat is named.
    missingId: {
      id = R.id.carat;
      ImageButton carat = ViewBindings.findChildViewById(rootView, id);
      if (carat == null) {
        break missingId;
      }

      // The id comes from the platform's R class, so the layout must use the system title id.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WidgetCaratPreferenceBinding((LinearLayout) rootView, carat, title);
    }
    // getResourceName resolves framework ids as well, giving a name in the android package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
