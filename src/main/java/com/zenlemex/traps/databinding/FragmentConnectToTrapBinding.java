/*
 * Wraps an inflated connect-to-trap layout and holds its FrameLayout root, the cantFindTrap Button
 * and the ssid TextView. inflate builds the view tree and passes it to bind, which must find both
 * children by id, cantFindTrap first. It throws a NullPointerException naming the first missing
 * id.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlemex.traps.R;

public final class FragmentConnectToTrapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cantFindTrap;

  @NonNull
  public final TextView ssid;

  private FragmentConnectToTrapBinding(@NonNull FrameLayout rootView,
      @NonNull Button cantFindTrap, @NonNull TextView ssid) {
    this.rootView = rootView;
    this.cantFindTrap = cantFindTrap;
    this.ssid = ssid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectToTrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectToTrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. A true attachToParent adds the view afterwards and then needs a
    // non-null parent, while false leaves attaching to the caller.
    View root = inflater.inflate(R.layout.fragment_connect_to_trap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectToTrapBinding bind(@NonNull View rootView) {
    int id = R.id.cantFindTrap;
    Button cantFindTrap = ViewBindings.findChildViewById(rootView, id);
    if (cantFindTrap == null) {
      throw missingId(rootView, id);
    }

    id = R.id.ssid;
    TextView ssid = ViewBindings.findChildViewById(rootView, id);
    if (ssid == null) {
      throw missingId(rootView, id);
    }

    // The root is cast to FrameLayout only after both lookups succeed, so a missing child is
    // reported ahead of a wrong root type.
    return new FragmentConnectToTrapBinding((FrameLayout) rootView, cantFindTrap, ssid);
  }

  /**
   * The message ends with the resource name looked up for id.
   */
  private static NullPointerException missingId(View rootView, int id) {
    String resourceName = rootView.getResources().getResourceName(id);
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
