/*
 * Concrete binding for activity_iddsdf that finds its views and tracks whether a binding pass is
 * pending. The public constructor walks the root view once through mapBindings and fills a
 * seven-slot array: slot 0 holds the root LinearLayout and slots 1 to 6 come from sViewsWithIds.
 * The private constructor hands those slots to the parent. The layout binds no data, so
 * executeBindings only clears the dirty flag, and setVariable and onFieldChange keep no state.
 */
package com.solretix.idexservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;

@SuppressWarnings("unchecked")
public class ActivityIddsdfBindingImpl extends ActivityIddsdfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and the slots must match the casts
        // in the private constructor; for example, R.id.btn_process maps to 6 and bindings[6] is
        // cast to Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.browse_idd_ll, 2);
        sViewsWithIds.put(R.id.idd_tv, 3);
        sViewsWithIds.put(R.id.browse_sdf_ll, 4);
        sViewsWithIds.put(R.id.sdf_tv, 5);
        sViewsWithIds.put(R.id.btn_process, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityIddsdfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root plus the six mapped ids; sIncludes is null because the layout
        // includes no other bound layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityIddsdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (Button) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout's tag on the root so that setRootTag can then associate this binding
        // with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has already set every bit by this point; invalidateAll
        // narrows the flags to 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so the
        // result is true after invalidation (0x1) and false once a pass has reset it to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any id and stores nothing, because this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No values need to go into the views, so a pass only resets the flag, and
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
