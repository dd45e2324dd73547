package com.zenlemex.traps;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlemex.traps.databinding.FragmentActivitylogEventBindingImpl;
import com.zenlemex.traps.databinding.FragmentSlideUpDialogBindingImpl;

/**
 * Maps the app's two data-binding layouts to their binding classes. A layout's root carries the
 * tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_EVENT = "layout/fragment_activitylog_event_0";
    private static final String TAG_SLIDE_UP = "layout/fragment_slide_up_dialog_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.fragment_activitylog_event) {
            if (TAG_EVENT.equals(tag)) return new FragmentActivitylogEventBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_slide_up_dialog) {
            if (TAG_SLIDE_UP.equals(tag)) return new FragmentSlideUpDialogBindingImpl(component, view);
        } else {
            return null;
        }
        throw new IllegalArgumentException("The tag of layout " + layoutId + " is invalid: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_EVENT.equals(tag)) return R.layout.fragment_activitylog_event;
        if (TAG_SLIDE_UP.equals(tag)) return R.layout.fragment_slide_up_dialog;
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case BR._all: return "_all";
            case BR.item: return "item";
            case BR.listener: return "listener";
            case BR.showOnlyClearHistory: return "showOnlyClearHistory";
            case BR.showSharing: return "showSharing";
            default: return null;
        }
    }
}
