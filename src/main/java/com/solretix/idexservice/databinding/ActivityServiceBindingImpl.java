/*
 * Data binding class for activity_service that only maps views. Five ids map to slots 1 to 5,
 * mapBindings puts the root LinearLayout in slot 0, and the constructor passes the cast views to
 * ActivityServiceBinding. The dirty flags are set once and cleared by executeBindings, because
 * there are no bound expressions.
 */
package com.solretix.idexservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;

/**
 * Concrete binding for activity_service. There are no variables, so it only locates views.
 */
public class ActivityServiceBindingImpl extends ActivityServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // For example R.id.passcode_et goes to slot 2, which the constructor casts to the EditText
        // passcodeEt.
        sViewsWithIds.put(R.id.btn_upload, 1);
        sViewsWithIds.put(R.id.passcode_et, 2);
        sViewsWithIds.put(R.id.spinner, 3);
        sViewsWithIds.put(R.id.tv_ide4, 4);
        sViewsWithIds.put(R.id.tv_ide4_sdf, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's view type, or creating the binding fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (EditText) bindings[2]
            , (Spinner) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        // The root is kept only so its layout tag can be cleared, which leaves the tag free for
        // other code.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the all-ones starting value with a single pending bit; requestRebind then
            // schedules executeBindings.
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
        // Accepts and ignores any variable id, because the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags, since no views have expressions to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
