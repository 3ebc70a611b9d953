/*
 * Two-way binding between a User and the two edit fields of the hotspot settings dialog: field 1
 * holds the hotspot user name and field 2 the hotspot password. In the model-to-view direction,
 * setUser sets dirty bit 0x1 and requests a rebind, and executeBindings copies both values into
 * the fields. In the view-to-model direction, two InverseBindingListeners write edited text back
 * into whichever User is current. These listeners are attached as text watchers only on a full
 * refresh (bit 0x2). The update button is mapped by id and passed to the parent binding, and no
 * click handling is set here.
 */
package com.solretix.idexservice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solretix.idexservice.BR;
import com.solretix.idexservice.R;
import com.solretix.idexservice.model.User;

public class HotspotSettingDialogBindingImpl extends HotspotSettingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Puts btn_update in slot 3 of the bindings array, where the constructor reads the Button
        // for the parent.
        sViewsWithIds.put(R.id.btn_update, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to user.hotspotUserName
            String text = TextViewBindingAdapter.getTextString(mboundView1);
            User user = mUser;
            if (user != null) {
                user.setHotspotUserName(text);
            }
        }
    };
    /**
     * Same write-back as the user-name listener, but from field 2 into the hotspot password.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to user.hotspotPswd
            String text = TextViewBindingAdapter.getTextString(mboundView2);
            User user = mUser;
            if (user != null) {
                user.setHotspotPswd(text);
            }
        }
    };

    private long mDirtyFlags = -1L;

    public HotspotSettingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, 1 and 2 are the edit fields, and 3 is the
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HotspotSettingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // This first call sets bit 0x2, which is the pass that attaches both text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the user variable is accepted; any other id returns false.
        if (BR.user == variableId) {
            // A non-null variable that is not a User throws ClassCastException here.
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under one lock keeps a setUser that arrives mid-pass
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // user
        User user = mUser;
        // user.hotspotUserName
        String userHotspotUserName = null;
        // user.hotspotPswd
        String userHotspotPswd = null;


        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user both strings stay null and are pushed to the fields as null
                // text.
                if (user != null) {
                    // read user.hotspotUserName
                    userHotspotUserName = user.getHotspotUserName();
                    // read user.hotspotPswd
                    userHotspotPswd = user.getHotspotPswd();
                }
        }
        // Runs on a new user (0x1) or a full refresh (0x2). On the first pass the fields are
        // filled before the watchers are attached below, so that initial fill does not reach the
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, userHotspotUserName);
            TextViewBindingAdapter.setText(this.mboundView2, userHotspotPswd);
        }
        // Only bit 0x2 attaches the watchers, so a plain setUser keeps the existing ones, which is
        // enough because they read mUser when an edit happens.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
    }
}
