package com.zenlemex.traps.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.traps.BR;
import com.zenlemex.traps.fragment.SlideUpDialogFragment.OnMenuItemClickListener;

/**
 * Binds fragment_slide_up_dialog: each item's click goes to the listener's matching method, the
 * share items show only with showSharing, and showOnlyClearHistory (or showSharing) hides the
 * trap items. Tags: root layout/fragment_slide_up_dialog_0, items binding_1 to binding_7.
 */
public class FragmentSlideUpDialogBindingImpl extends FragmentSlideUpDialogBinding {

    public FragmentSlideUpDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }
    private FragmentSlideUpDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        this.changeNetwork.setTag(null);
        this.clearHistory.setTag(null);
        this.editDeviceName.setTag(null);
        this.info.setTag(null);
        this.removeTrap.setTag(null);
        this.shareFacebook.setTag(null);
        this.shareTwitter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.listener == variableId) {
            setListener((OnMenuItemClickListener) variable);
        } else if (BR.showSharing == variableId) {
            setShowSharing((Boolean) variable);
        } else if (BR.showOnlyClearHistory == variableId) {
            setShowOnlyClearHistory((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setListener(@Nullable OnMenuItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setShowSharing(@Nullable Boolean ShowSharing) {
        this.mShowSharing = ShowSharing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showSharing);
        super.requestRebind();
    }

    @Override
    public void setShowOnlyClearHistory(@Nullable Boolean ShowOnlyClearHistory) {
        this.mShowOnlyClearHistory = ShowOnlyClearHistory;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showOnlyClearHistory);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnMenuItemClickListener listener = mListener;
        boolean sharing = safeUnbox(mShowSharing);
        boolean onlyClearHistory = safeUnbox(mShowOnlyClearHistory);

        // 0x1 listener, 0x8 invalidateAll: a null listener leaves the items without a click.
        if ((dirtyFlags & 0x9L) != 0) {
            this.info.setOnClickListener(listener == null ? null : listener::onInfoClicked);
            this.editDeviceName.setOnClickListener(listener == null ? null : listener::onEditDeviceNameClicked);
            this.changeNetwork.setOnClickListener(listener == null ? null : listener::onChangeNetworkClicked);
            this.clearHistory.setOnClickListener(listener == null ? null : listener::onClearHistoryClicked);
            this.removeTrap.setOnClickListener(listener == null ? null : listener::onRemoveTrapClicked);
            this.shareFacebook.setOnClickListener(listener == null ? null : listener::onShareFacebookClicked);
            this.shareTwitter.setOnClickListener(listener == null ? null : listener::onShareTwitterClicked);
        }
        // 0x2 showSharing, 0x4 showOnlyClearHistory, 0x8 invalidateAll.
        if ((dirtyFlags & 0xeL) != 0) {
            int trapItems = sharing || onlyClearHistory ? View.GONE : View.VISIBLE;
            this.info.setVisibility(trapItems);
            this.editDeviceName.setVisibility(trapItems);
            this.changeNetwork.setVisibility(trapItems);
            this.removeTrap.setVisibility(trapItems);
            this.clearHistory.setVisibility(sharing ? View.GONE : View.VISIBLE);
            this.shareFacebook.setVisibility(sharing ? View.VISIBLE : View.GONE);
            this.shareTwitter.setVisibility(sharing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts with every bit set, so the first executeBindings binds everything.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
