/*
 * Data binding class for activity_version that maps the two buttons into slots 1 and 2 and the
 * root into slot 0, then passes them to ActivityVersionBinding. The dirty-flag methods track one
 * bit, which executeBindings clears without touching any view.
 */
package com.solretix.idexservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;

/**
 * Concrete binding for activity_version. There are no variables, so it only locates views.
 */
public class ActivityVersionBindingImpl extends ActivityVersionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // btn_uidd goes to slot 1 and btn_widd to slot 2, matching the constructor's cast order.
        sViewsWithIds.put(R.id.btn_uidd, 1);
        sViewsWithIds.put(R.id.btn_widd, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityVersionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A swapped order here would bind the UIDD field to the WIDD button, which would make
        // VersionActivity open MainActivity with the wrong version.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            );
        // The root's layout tag is cleared after lookup, leaving the tag free for other code.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One pending bit replaces the all-ones initial value, so hasPendingBindings is true
            // until the scheduled executeBindings runs.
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
        // Any variable id is accepted and ignored, because the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags completes the pass; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
