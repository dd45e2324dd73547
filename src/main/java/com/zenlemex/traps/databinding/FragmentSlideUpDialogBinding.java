/*
 * Declares the data-binding holder for the fragment_slide_up_dialog layout: seven text-view menu
 * entries plus three bindable variables. The variables are a click listener and two nullable
 * Boolean flags. The setters are abstract, so a concrete subclass supplies them, while the getters
 * here only read the protected fields. Every inflate and bind overload resolves to the library's
 * ViewDataBinding helpers with this layout's resource ID. The overloads that omit a component use
 * DataBindingUtil's default component.
 */
package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.SlideUpDialogFragment.OnMenuItemClickListener;

public abstract class FragmentSlideUpDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView changeNetwork;

  @NonNull
  public final TextView clearHistory;

  @NonNull
  public final TextView editDeviceName;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView removeTrap;

  @NonNull
  public final TextView shareFacebook;

  @NonNull
  public final TextView shareTwitter;

  /**
   * Read by getListener; null until something assigns it, so callers of the getter must handle
   * null.
   */
  @Bindable
  protected OnMenuItemClickListener mListener;

  /**
   * Boxed Boolean, so besides true and false it can be null when never set.
   */
  @Bindable
  protected Boolean mShowSharing;

  /**
   * Nullable like mShowSharing; getShowOnlyClearHistory returns it unchanged.
   */
  @Bindable
  protected Boolean mShowOnlyClearHistory;

  /**
   * _bindingComponent and _localFieldCount go straight to ViewDataBinding. The seven views are
   * stored as given, with no null checks here.
   */
  protected FragmentSlideUpDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView changeNetwork, TextView clearHistory, TextView editDeviceName, TextView info,
      TextView removeTrap, TextView shareFacebook, TextView shareTwitter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeNetwork = changeNetwork;
    this.clearHistory = clearHistory;
    this.editDeviceName = editDeviceName;
    this.info = info;
    this.removeTrap = removeTrap;
    this.shareFacebook = shareFacebook;
    this.shareTwitter = shareTwitter;
  }

  /**
   * Abstract: what setting the listener does to the views is decided by the implementing subclass,
   * not here.
   */
  public abstract void setListener(@Nullable OnMenuItemClickListener listener);

  @Nullable
  public OnMenuItemClickListener getListener() {
    return mListener;
  }

  public abstract void setShowSharing(@Nullable Boolean showSharing);

  @Nullable
  public Boolean getShowSharing() {
    return mShowSharing;
  }

  public abstract void setShowOnlyClearHistory(@Nullable Boolean showOnlyClearHistory);

  @Nullable
  public Boolean getShowOnlyClearHistory() {
    return mShowOnlyClearHistory;
  }

  @NonNull
  public static FragmentSlideUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument overload, but with the default binding component filled
    // in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlideUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation, optional attaching and binding are all left to ViewDataBinding.inflateInternal.
    // The type argument only fixes the return type.
    return ViewDataBinding.<FragmentSlideUpDialogBinding>inflateInternal(inflater, R.layout.fragment_slide_up_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSlideUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlideUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the result is inflated without a parent or attachment.
    return ViewDataBinding.<FragmentSlideUpDialogBinding>inflateInternal(inflater, R.layout.fragment_slide_up_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSlideUpDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSlideUpDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the cast narrows it to this holder for the
    // given layout ID.
    return (FragmentSlideUpDialogBinding)bind(component, view, R.layout.fragment_slide_up_dialog);
  }
}
