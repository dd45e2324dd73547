/*
 * Holds the inflated view_trapbar_light layout: a LinearLayout root with battery and wifi
 * ImageViews and percentage and ssid TextViews. Each inflate path ends in bind, which resolves the
 * four children by id under the root. It returns a fully filled holder or throws for the first
 * child it cannot find, so a returned instance never has a null field.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class ViewTrapbarLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView battery;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView ssid;

  @NonNull
  public final ImageView wifi;

  private ViewTrapbarLightBinding(@NonNull LinearLayout rootView, @NonNull ImageView battery,
      @NonNull TextView percentage, @NonNull TextView ssid, @NonNull ImageView wifi) {
    this.rootView = rootView;
    this.battery = battery;
    this.percentage = percentage;
    this.ssid = ssid;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrapbarLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrapbarLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for LayoutParams; never attached by the inflater itself.
    View root = inflater.inflate(R.layout.view_trapbar_light, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrapbarLightBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup exits this labelled block with id set to the view that was missing. For
    // example, if ssid is absent, id is R.id.ssid and wifi is never searched.
    missingId: {
      id = R.id.battery;
      ImageView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.ssid;
      TextView ssid = ViewBindings.findChildViewById(rootView, id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.wifi;
      ImageView wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      // Casting here requires the layout's root element to be a LinearLayout.
      return new ViewTrapbarLightBinding((LinearLayout) rootView, battery, percentage, ssid, wifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
