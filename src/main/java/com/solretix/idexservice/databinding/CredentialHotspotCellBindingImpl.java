/*
 * Binds one CredentialHotspot to a card layout: three text views show "SSID: " plus the SSID, the
 * created date, and "Password: " plus the password, while an image button is mapped by id and
 * handed to the parent binding. setCredentialHotspot stores the object, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the dirty flags under a lock and
 * writes the views. Bit 0x2, set by invalidateAll, asks for a full refresh, and either bit
 * rewrites all three texts.
 */
package com.solretix.idexservice.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solretix.idexservice.BR;
import com.solretix.idexservice.R;
import com.solretix.idexservice.adapter.CustomBindingAdapter;
import com.solretix.idexservice.model.CredentialHotspot;

import java.util.Date;

public class CredentialHotspotCellBindingImpl extends CredentialHotspotCellBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Gives the img_hotspot_setting view slot 4 of the bindings array, which is where the
        // constructor reads the ImageButton for the parent.
        sViewsWithIds.put(R.id.img_hotspot_setting, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public CredentialHotspotCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped: 0 to 3 hold the card and the three text views cast in the private
        // constructor, and 4 holds the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CredentialHotspotCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[4]
        );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Forces a first binding pass even if no hotspot is ever set; the texts then read "SSID:
        // null" and "Password: null".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which drops a pending 0x1; nothing is lost, because
            // executeBindings tests both bits with the same 0x3 mask.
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
        // Only the hotspot variable is accepted; any other id returns false so the caller
        // knows it was not handled.
        if (BR.credentialHotspot == variableId) {
            setCredentialHotspot((CredentialHotspot) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCredentialHotspot(@Nullable CredentialHotspot CredentialHotspot) {
        // The field is written outside the lock; executeBindings copies it into a local once, so a
        // single pass reads one consistent object.
        this.mCredentialHotspot = CredentialHotspot;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.credentialHotspot);
        // Only schedules work; the views change when executeBindings runs, not inside this call.
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields (the local field count given to
        // super is 0), so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together means a set that arrives during this pass
            // raises a fresh bit and causes another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // credentialHotspot
        CredentialHotspot credentialHotspot = mCredentialHotspot;
        // credentialHotspot.getCreatedDate()
        Date credentialHotspotCreatedDate = null;
        // "Password: " + credentialHotspot.getPassword()
        String passwordText = null;
        // credentialHotspot.getSsid()
        String credentialHotspotSsid = null;
        // "SSID: " + credentialHotspot.getSsid()
        String ssidText = null;
        // credentialHotspot.getPassword()
        String credentialHotspotPassword = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (credentialHotspot != null) {
                credentialHotspotCreatedDate = credentialHotspot.getCreatedDate();
                credentialHotspotPassword = credentialHotspot.getPassword();
                credentialHotspotSsid = credentialHotspot.getSsid();
            }

            // Java string concatenation turns a null into "null", so with no hotspot or a null
            // password this yields "Password: null" rather than throwing.
            passwordText = ("Password: ") + (credentialHotspotPassword);
            ssidText = ("SSID: ") + (credentialHotspotSsid);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, ssidText);
            // The Date goes through the app's own adapter, and it receives null when no hotspot is
            // set.
            CustomBindingAdapter.setText(this.mboundView2, credentialHotspotCreatedDate);
            TextViewBindingAdapter.setText(this.mboundView3, passwordText);
        }
    }
}
