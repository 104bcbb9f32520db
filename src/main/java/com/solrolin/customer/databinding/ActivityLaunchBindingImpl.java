/*
 * Builds the binding for activity_launch by finding its tagged and id-bearing views once and
 * passing them to the generated base class. The layout has no variables or expressions, so every
 * binding callback does nothing.
 */
package com.solrolin.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.solrolin.customer.R;

/**
 * Binding for activity_launch: the layout has no binding expressions, so it only maps its views.
 */
public class ActivityLaunchBindingImpl extends ActivityLaunchBinding {
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view, 1);
        sViewsWithIds.put(R.id.ll_login, 2);
        sViewsWithIds.put(R.id.ed_login_account, 3);
        sViewsWithIds.put(R.id.ed_login_password, 4);
        sViewsWithIds.put(R.id.tv_login_next, 5);
    }

    public ActivityLaunchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 for the root and 1 to 5 for the views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityLaunchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in sViewsWithIds; the 0 means no observable fields are
        // watched.
        super(bindingComponent, root, 0, (EditText) bindings[3], (EditText) bindings[4],
                (LinearLayout) bindings[2], (TextView) bindings[5], (View) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Links the root view to this binding so it can be found from the view later.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, since there are no expressions to run.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted, so false is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
