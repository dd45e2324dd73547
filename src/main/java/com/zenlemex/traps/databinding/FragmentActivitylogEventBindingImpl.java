/*
 * Shows one ActivityLog item in an event row: its formatted time stamp becomes the text of
 * leftLarge, and whether its type is KILL_CONFIRMED decides whether greyCircle or the leftLarge
 * and redRing pair is visible. setItem and invalidateAll only set bits in mDirtyFlags under a lock
 * and request a rebind. executeBindings later takes and clears those bits and writes the views.
 */
package com.zenlemex.traps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlemex.traps.BR;
import com.zenlemex.traps.R;

public class FragmentActivitylogEventBindingImpl extends FragmentActivitylogEventBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that are referenced but not data-bound are found by resource id and placed at
        // slots 4 to 8 of the bindings array. Slots 0 to 3 hold the bound views, whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.leftMedium, 4);
        sViewsWithIds.put(R.id.leftSmall, 5);
        sViewsWithIds.put(R.id.rightLarge, 6);
        sViewsWithIds.put(R.id.rightMedium, 7);
        sViewsWithIds.put(R.id.rightSmall, 8);
    }

    public FragmentActivitylogEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 9 is one more than the highest slot used, which is 8; mapBindings
        // fills the array before the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentActivitylogEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 matches onFieldChange, since no observable local fields are tracked. Slot order
        // does not follow parameter order: the view in slot 3 is passed second among the views. A
        // change to the layout must keep these indexes in step.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.child.setTag(null);
        this.greyCircle.setTag(null);
        this.leftLarge.setTag(null);
        this.redRing.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which falls inside the 0x3 mask tested by
                // executeBindings, so the next pass rewrites all four bound views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted, and any other id returns false. A value of another type fails
        // the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.zenlemex.traps.model.ActivityLog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.zenlemex.traps.model.ActivityLog Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields of the item are observed, so edits made inside the same ActivityLog object do
        // not appear until setItem or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setItem that lands after
            // this point raises a fresh bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlemex.traps.model.ActivityType itemActivity_type = null;
        boolean itemActivity_typeKILL_CONFIRMED = false;
        int itemActivity_typeKILL_CONFIRMEDViewGoneViewVisible = 0;
        java.util.Date itemTime_stamp = null;
        java.lang.String itemStampString = null;
        com.zenlemex.traps.model.ActivityLog item = mItem;
        int itemActivity_typeKILL_CONFIRMEDViewVisibleViewGone = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, both the time stamp and the type stay null, so the formatter
                // receives null and the KILL_CONFIRMED test is false.
                if (item != null) {
                    // read item.time_stamp
                    itemTime_stamp = item.time_stamp;
                    // read item.activity_type
                    itemActivity_type = item.activity_type;
                }
                // read StringFormat.getFormattedDate(item.time_stamp)
                itemStampString = com.zenlemex.traps.StringFormat.getFormattedDate(itemTime_stamp);


                // read item.activity_type == ActivityType.KILL_CONFIRMED
                itemActivity_typeKILL_CONFIRMED = itemActivity_type == com.zenlemex.traps.model.ActivityType.KILL_CONFIRMED;
            if((dirtyFlags & 0x3L) != 0) {
                if(itemActivity_typeKILL_CONFIRMED) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
            // read item.activity_type == ActivityType.KILL_CONFIRMED ? View.GONE : View.VISIBLE
            itemActivity_typeKILL_CONFIRMEDViewGoneViewVisible = ((itemActivity_typeKILL_CONFIRMED) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read item.activity_type == ActivityType.KILL_CONFIRMED ? View.VISIBLE : View.GONE
            itemActivity_typeKILL_CONFIRMEDViewVisibleViewGone = ((itemActivity_typeKILL_CONFIRMED) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.greyCircle.setVisibility(itemActivity_typeKILL_CONFIRMEDViewGoneViewVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftLarge, itemStampString);
            this.leftLarge.setVisibility(itemActivity_typeKILL_CONFIRMEDViewVisibleViewGone);
            this.redRing.setVisibility(itemActivity_typeKILL_CONFIRMEDViewVisibleViewGone);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * constructor's invalidateAll narrows the value to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
