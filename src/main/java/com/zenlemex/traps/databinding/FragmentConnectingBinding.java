/*
 * Wraps an inflated connecting-screen layout and holds its FrameLayout root and nine child views:
 * three TextViews, a retry Button and five ImageViews. inflate creates the view tree and passes it
 * to bind, which resolves every child by id in a fixed order. It throws a NullPointerException
 * naming the first id it cannot find, and it casts the root only after all nine are found. Fields
 * are final and set once in the private constructor.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentConnectingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView connecting;

  @NonNull
  public final TextView connectingText;

  @NonNull
  public final TextView connectionHelp;

  @NonNull
  public final ImageView firstCircle;

  @NonNull
  public final Button retry;

  @NonNull
  public final ImageView secondCircle;

  @NonNull
  public final ImageView trapImage;

  @NonNull
  public final ImageView wifiCircle;

  @NonNull
  public final ImageView wifiIcon;

  private FragmentConnectingBinding(@NonNull FrameLayout rootView, @NonNull TextView connecting,
      @NonNull TextView connectingText, @NonNull TextView connectionHelp,
      @NonNull ImageView firstCircle, @NonNull Button retry, @NonNull ImageView secondCircle,
      @NonNull ImageView trapImage, @NonNull ImageView wifiCircle, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.connecting = connecting;
    this.connectingText = connectingText;
    this.connectionHelp = connectionHelp;
    this.firstCircle = firstCircle;
    this.retry = retry;
    this.secondCircle = secondCircle;
    this.trapImage = trapImage;
    this.wifiCircle = wifiCircle;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the view is neither attached nor given the parent's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, so a true value
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectingBinding bind(@NonNull View rootView) {
    // Lookup order decides which id is reported when several are missing: connecting is checked
    // first and wifi_icon last.
    int id = R.id.connecting;
    TextView connecting = ViewBindings.findChildViewById(rootView, id);
    if (connecting == null) {
      throw missingId(rootView, id);
    }

    id = R.id.connectingText;
    TextView connectingText = ViewBindings.findChildViewById(rootView, id);
    if (connectingText == null) {
      throw missingId(rootView, id);
    }

    id = R.id.connectionHelp;
    TextView connectionHelp = ViewBindings.findChildViewById(rootView, id);
    if (connectionHelp == null) {
      throw missingId(rootView, id);
    }

    // From here on the resource ids use underscores while the fields use camel case; for example,
    // R.id.first_circle fills firstCircle. Renaming an id in the layout means changing the
    // constant here, not the field.
    id = R.id.first_circle;
    ImageView firstCircle = ViewBindings.findChildViewById(rootView, id);
    if (firstCircle == null) {
      throw missingId(rootView, id);
    }

    id = R.id.retry;
    Button retry = ViewBindings.findChildViewById(rootView, id);
    if (retry == null) {
      throw missingId(rootView, id);
    }

    id = R.id.second_circle;
    ImageView secondCircle = ViewBindings.findChildViewById(rootView, id);
    if (secondCircle == null) {
      throw missingId(rootView, id);
    }

    id = R.id.trap_image;
    ImageView trapImage = ViewBindings.findChildViewById(rootView, id);
    if (trapImage == null) {
      throw missingId(rootView, id);
    }

    id = R.id.wifi_circle;
    ImageView wifiCircle = ViewBindings.findChildViewById(rootView, id);
    if (wifiCircle == null) {
      throw missingId(rootView, id);
    }

    id = R.id.wifi_icon;
    ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
    if (wifiIcon == null) {
      throw missingId(rootView, id);
    }

    // Every argument is non-null at this point, because each lookup above either succeeded or
    // threw. The FrameLayout cast is the last step that can fail.
    return new FragmentConnectingBinding((FrameLayout) rootView, connecting, connectingText,
        connectionHelp, firstCircle, retry, secondCircle, trapImage, wifiCircle, wifiIcon);
  }

  /**
   * Returns the exception for the caller to throw. Its message appends the full resource name of
   * the missing id.
   */
  private static NullPointerException missingId(View rootView, int id) {
    String resourceName = rootView.getResources().getResourceName(id);
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
