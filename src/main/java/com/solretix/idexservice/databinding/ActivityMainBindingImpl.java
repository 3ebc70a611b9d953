/*
 * Data binding class for activity_main that only locates views. sViewsWithIds maps each view id to
 * a slot, mapBindings fills an array with the root view in slot 0, and the constructor casts the
 * slots into the parent's fields. The dirty-flag methods only set and clear one bit, because
 * executeBindings has no expressions to apply.
 */
package com.solretix.idexservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;

/**
 * Concrete binding for activity_main. There are no variables, so it only locates views.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lin_create_db, 1);
        sViewsWithIds.put(R.id.lin_enable_dhcp, 2);
        sViewsWithIds.put(R.id.lin_extract_logs, 3);
        sViewsWithIds.put(R.id.lin_hotspot_setting, 4);
        sViewsWithIds.put(R.id.lin_service, 5);
        sViewsWithIds.put(R.id.lin_update_dunfell, 6);
        sViewsWithIds.put(R.id.lin_widd, 7);
        sViewsWithIds.put(R.id.progress_detail_tv, 8);
        sViewsWithIds.put(R.id.txt_ipaddress, 9);
        sViewsWithIds.put(R.id.txt_widdversion, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root layout in slot 0 and the ten mapped views in slots 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout; a mismatch fails with
        // ClassCastException when the binding is created.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, leaving the view's tag free for
        // other code.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root, so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones starting value before the constructor returns, leaving one
            // pending bit until the first executeBindings.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, any id is accepted and ignored, and the call reports it as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all executeBindings does; afterwards hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
