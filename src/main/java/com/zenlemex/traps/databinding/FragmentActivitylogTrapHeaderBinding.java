/*
 * Wraps an inflated trap-header layout for the activity log. It gives typed references to its root
 * LinearLayout, thirteen child views and a nested ViewTrapbarLightBinding for the trapbar child.
 * inflate builds the view tree and passes it to bind, which resolves each child by id in a fixed
 * sequence and throws a NullPointerException naming the first id it cannot find. The trapbar child
 * is found as a plain View and then handed to ViewTrapbarLightBinding.bind. All references are
 * final fields set once in the private constructor.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentActivitylogTrapHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityName;

  @NonNull
  public final TextView activityValue;

  @NonNull
  public final LinearLayout child;

  @NonNull
  public final ImageView connectionLostIcon;

  @NonNull
  public final TextView connectionLostText;

  @NonNull
  public final LinearLayout emptyTrap;

  @NonNull
  public final ImageView lowBatteryIcon;

  @NonNull
  public final Button replaceBatteries;

  @NonNull
  public final TextView rodentCaught;

  @NonNull
  public final Button showMeHow;

  @NonNull
  public final LinearLayout showRodentCaught;

  /**
   * Held as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View showRodentCaughtBackground;

  @NonNull
  public final TextView trapName;

  /**
   * This is not a view but a binding over the trapbar child, built in bind from the view found
   * under R.id.trapbar.
   */
  @NonNull
  public final ViewTrapbarLightBinding trapbar;

  @NonNull
  public final FrameLayout type;

  private FragmentActivitylogTrapHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityName, @NonNull TextView activityValue, @NonNull LinearLayout child,
      @NonNull ImageView connectionLostIcon, @NonNull TextView connectionLostText,
      @NonNull LinearLayout emptyTrap, @NonNull ImageView lowBatteryIcon,
      @NonNull Button replaceBatteries, @NonNull TextView rodentCaught, @NonNull Button showMeHow,
      @NonNull LinearLayout showRodentCaught, @NonNull View showRodentCaughtBackground,
      @NonNull TextView trapName, @NonNull ViewTrapbarLightBinding trapbar,
      @NonNull FrameLayout type) {
    this.rootView = rootView;
    this.activityName = activityName;
    this.activityValue = activityValue;
    this.child = child;
    this.connectionLostIcon = connectionLostIcon;
    this.connectionLostText = connectionLostText;
    this.emptyTrap = emptyTrap;
    this.lowBatteryIcon = lowBatteryIcon;
    this.replaceBatteries = replaceBatteries;
    this.rodentCaught = rodentCaught;
    this.showMeHow = showMeHow;
    this.showRodentCaught = showRodentCaught;
    this.showRodentCaughtBackground = showRodentCaughtBackground;
    this.trapName = trapName;
    this.trapbar = trapbar;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitylogTrapHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitylogTrapHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added afterwards when asked, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_activitylog_trap_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitylogTrapHeaderBinding bind(@NonNull View rootView) {
    // Lookups run in the order below. If several ids are missing, only the first in this order is
    // reported.
    int id = R.id.activityName;
    TextView activityName = ViewBindings.findChildViewById(rootView, id);
    if (activityName == null) {
      throw missingId(rootView, id);
    }

    id = R.id.activityValue;
    TextView activityValue = ViewBindings.findChildViewById(rootView, id);
    if (activityValue == null) {
      throw missingId(rootView, id);
    }

    // child is the root cast to LinearLayout. Because the cast comes after two lookups, a missing
    // activityName or activityValue is reported ahead of a wrong root type.
    LinearLayout child = (LinearLayout) rootView;

    id = R.id.connectionLostIcon;
    ImageView connectionLostIcon = ViewBindings.findChildViewById(rootView, id);
    if (connectionLostIcon == null) {
      throw missingId(rootView, id);
    }

    id = R.id.connectionLostText;
    TextView connectionLostText = ViewBindings.findChildViewById(rootView, id);
    if (connectionLostText == null) {
      throw missingId(rootView, id);
    }

    id = R.id.emptyTrap;
    LinearLayout emptyTrap = ViewBindings.findChildViewById(rootView, id);
    if (emptyTrap == null) {
      throw missingId(rootView, id);
    }

    id = R.id.lowBatteryIcon;
    ImageView lowBatteryIcon = ViewBindings.findChildViewById(rootView, id);
    if (lowBatteryIcon == null) {
      throw missingId(rootView, id);
    }

    id = R.id.replaceBatteries;
    Button replaceBatteries = ViewBindings.findChildViewById(rootView, id);
    if (replaceBatteries == null) {
      throw missingId(rootView, id);
    }

    id = R.id.rodentCaught;
    TextView rodentCaught = ViewBindings.findChildViewById(rootView, id);
    if (rodentCaught == null) {
      throw missingId(rootView, id);
    }

    id = R.id.showMeHow;
    Button showMeHow = ViewBindings.findChildViewById(rootView, id);
    if (showMeHow == null) {
      throw missingId(rootView, id);
    }

    id = R.id.showRodentCaught;
    LinearLayout showRodentCaught = ViewBindings.findChildViewById(rootView, id);
    if (showRodentCaught == null) {
      throw missingId(rootView, id);
    }

    id = R.id.showRodentCaughtBackground;
    View showRodentCaughtBackground = ViewBindings.findChildViewById(rootView, id);
    if (showRodentCaughtBackground == null) {
      throw missingId(rootView, id);
    }

    id = R.id.trapName;
    TextView trapName = ViewBindings.findChildViewById(rootView, id);
    if (trapName == null) {
      throw missingId(rootView, id);
    }

    id = R.id.trapbar;
    // The trapbar view is fetched untyped because its reference is needed only to build the nested
    // binding on the next line.
    View trapbar = ViewBindings.findChildViewById(rootView, id);
    if (trapbar == null) {
      throw missingId(rootView, id);
    }
    // Built before the type lookup, so ViewTrapbarLightBinding.bind runs on the trapbar view even
    // when type later turns out to be missing.
    ViewTrapbarLightBinding binding_trapbar = ViewTrapbarLightBinding.bind(trapbar);

    id = R.id.type;
    FrameLayout type = ViewBindings.findChildViewById(rootView, id);
    if (type == null) {
      throw missingId(rootView, id);
    }

    // The root cast here repeats the one made for child. The trapbar field receives
    // binding_trapbar, not the raw trapbar view.
    return new FragmentActivitylogTrapHeaderBinding((LinearLayout) rootView, activityName,
        activityValue, child, connectionLostIcon, connectionLostText, emptyTrap, lowBatteryIcon,
        replaceBatteries, rodentCaught, showMeHow, showRodentCaught, showRodentCaughtBackground,
        trapName, binding_trapbar, type);
  }

  /**
   * Builds, but does not throw, the exception; every lookup above throws it. The message appends
   * the id's full resource name, read from the root's resources.
   */
  private static NullPointerException missingId(View rootView, int id) {
    String resourceName = rootView.getResources().getResourceName(id);
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
