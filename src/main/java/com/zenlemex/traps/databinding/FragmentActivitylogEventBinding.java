package com.zenlemex.traps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.traps.R;
import com.zenlemex.traps.model.ActivityLog;

/**
 * Data binding for fragment_activitylog_event (one history row); FragmentActivitylogEventBindingImpl
 * binds the item variable.
 */
public abstract class FragmentActivitylogEventBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout child;

  @NonNull
  public final ImageView greyCircle;

  @NonNull
  public final TextView leftLarge;

  @NonNull
  public final TextView leftMedium;

  @NonNull
  public final TextView leftSmall;

  @NonNull
  public final ImageView redRing;

  @NonNull
  public final TextView rightLarge;

  @NonNull
  public final TextView rightMedium;

  @NonNull
  public final TextView rightSmall;

  @Bindable
  protected ActivityLog mItem;

  protected FragmentActivitylogEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout child, ImageView greyCircle, TextView leftLarge, TextView leftMedium,
      TextView leftSmall, ImageView redRing, TextView rightLarge, TextView rightMedium,
      TextView rightSmall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.child = child;
    this.greyCircle = greyCircle;
    this.leftLarge = leftLarge;
    this.leftMedium = leftMedium;
    this.leftSmall = leftSmall;
    this.redRing = redRing;
    this.rightLarge = rightLarge;
    this.rightMedium = rightMedium;
    this.rightSmall = rightSmall;
  }

  @NonNull
  public static FragmentActivitylogEventBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentActivitylogEventBinding>inflateInternal(inflater, R.layout.fragment_activitylog_event, null, false, DataBindingUtil.getDefaultComponent());
  }
}
