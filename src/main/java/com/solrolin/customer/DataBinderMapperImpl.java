/*
 * Maps data-binding layouts to their binding classes for the app's only binding layout,
 * activity_launch. A layout id selects the case, and the root view's tag must match the expected
 * layout tag before a binding is built; getLayoutId maps that tag back to the id.
 */
package com.solrolin.customer;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrolin.customer.databinding.ActivityLaunchBindingImpl;

/**
 * Creates the binding for each data-binding layout of the app, from its root view's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_launch) {
            // The tag has to name the layout variant; a root with a different tag fails below.
            if ("layout/activity_launch_0".equals(view.getTag())) {
                return new ActivityLaunchBindingImpl(component, view);
            }
            // A matching layout id with a wrong tag is an error, not a null result.
            throw new IllegalArgumentException("The tag for activity_launch is invalid. Received: " + view.getTag());
        }
        // Any other layout id gets null here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here binds several root views, so this always gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Unknown tags give 0.
        return "layout/activity_launch_0".equals(tag) ? R.layout.activity_launch : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // _all is the only BR id this mapper names; others give null.
        return localId == BR._all ? "_all" : null;
    }
}
