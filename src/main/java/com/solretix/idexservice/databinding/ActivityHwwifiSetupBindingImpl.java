/*
 * Concrete two-way binding between the setup layout and a WifiSetting. executeBindings copies
 * ssid, password, gateway, IP and netmask from the WifiSetting into five edit texts. Each edit
 * text gets an InverseBindingListener that writes user edits back through the matching setter. Two
 * dirty flags drive the work: 0x1, set by setWifisetting, refreshes only the texts, while 0x2, set
 * by invalidateAll (which the constructor calls), also installs the text watchers. Flags are read
 * and cleared under the instance lock.
 */
package com.solretix.idexservice.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.solretix.idexservice.BR;
import com.solretix.idexservice.R;

public class ActivityHwwifiSetupBindingImpl extends ActivityHwwifiSetupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views without binding expressions are listed here. Slot 0 for the root and slots 1
        // to 5 for the five edit texts come from the binding tags the layout gives those views,
        // which the constructor clears.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.enable_content_switch, 7);
        sViewsWithIds.put(R.id.ssid_clipboard_imgbtn, 8);
        sViewsWithIds.put(R.id.pswd_clipboard_imgbtn, 9);
        sViewsWithIds.put(R.id.btn_settup, 10);
        sViewsWithIds.put(R.id.settup_hotspot_btn, 11);
        sViewsWithIds.put(R.id.settup_default_hotspot_btn, 12);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener gatewayAdrsEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the gateway text changes. The current text is pushed into the WifiSetting,
            // and nothing is written when no WifiSetting is set.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(gatewayAdrsEt);
            // localize variables for thread safety
            com.solretix.idexservice.model.WifiSetting viewmodelWifisetting = mWifisetting;
            boolean viewmodelWifisettingJavaLangObjectNull = false;
            // The null check and the setter call use the same local reference, so replacing
            // mWifisetting during the callback cannot cause a null dereference here.
            viewmodelWifisettingJavaLangObjectNull = (viewmodelWifisetting) != (null);
            if (viewmodelWifisettingJavaLangObjectNull) {
                viewmodelWifisetting.setGatewayAddress(callbackArg_0);
            }
        }
    };
    private InverseBindingListener ipadrsEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same pattern for the IP address field, writing through setIpAddress.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ipadrsEt);
            // localize variables for thread safety
            com.solretix.idexservice.model.WifiSetting viewmodelWifisetting = mWifisetting;
            boolean viewmodelWifisettingJavaLangObjectNull = false;
            viewmodelWifisettingJavaLangObjectNull = (viewmodelWifisetting) != (null);
            if (viewmodelWifisettingJavaLangObjectNull) {
                viewmodelWifisetting.setIpAddress(callbackArg_0);
            }
        }
    };
    private InverseBindingListener netmaskAdrsEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same pattern for the netmask field, writing through setNetmaskAddress.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(netmaskAdrsEt);
            // localize variables for thread safety
            com.solretix.idexservice.model.WifiSetting viewmodelWifisetting = mWifisetting;
            boolean viewmodelWifisettingJavaLangObjectNull = false;
            viewmodelWifisettingJavaLangObjectNull = (viewmodelWifisetting) != (null);
            if (viewmodelWifisettingJavaLangObjectNull) {
                viewmodelWifisetting.setNetmaskAddress(callbackArg_0);
            }
        }
    };
    private InverseBindingListener pswdEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same pattern for the password field, writing through setPassword.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pswdEt);
            // localize variables for thread safety
            boolean viewmodelWifisettingJavaLangObjectNull = false;
            com.solretix.idexservice.model.WifiSetting viewmodelWifisetting = mWifisetting;
            viewmodelWifisettingJavaLangObjectNull = (viewmodelWifisetting) != (null);
            if (viewmodelWifisettingJavaLangObjectNull) {
                viewmodelWifisetting.setPassword(callbackArg_0);
            }
        }
    };
    private InverseBindingListener ssidEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same pattern for the SSID field, writing through setSsid.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ssidEt);
            // localize variables for thread safety
            com.solretix.idexservice.model.WifiSetting viewmodelWifisetting = mWifisetting;
            boolean viewmodelWifisettingJavaLangObjectNull = false;
            viewmodelWifisettingJavaLangObjectNull = (viewmodelWifisetting) != (null);
            if (viewmodelWifisettingJavaLangObjectNull) {
                viewmodelWifisetting.setSsid(callbackArg_0);
            }
        }
    };

    public ActivityHwwifiSetupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0, the five edit texts at 1 to 5 and the seven views with ids at 6
        // to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityHwwifiSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot assignments beyond the table: 1 is the IP field, 2 the netmask, 3 the gateway, 4
        // the SSID and 5 the password; 0 is the root LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Clears the inflation-time binding tags on the root and the five bound edit texts now
        // that they have been resolved to slots.
        this.activityLoginSignupInfo.setTag(null);
        this.gatewayAdrsEt.setTag(null);
        this.ipadrsEt.setTag(null);
        this.netmaskAdrsEt.setTag(null);
        this.pswdEt.setTag(null);
        this.ssidEt.setTag(null);
        setRootTag(root);
        // Sets flag 0x2, so the first pass installs the text watchers as well as the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone already triggers everything:
                // executeBindings tests 0x3 for the texts and 0x2 for the watchers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag is set; by the end of the constructor the flags hold 0x2, so a
            // binding is pending until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the wifisetting variable belongs to this layout; any other id returns false, so the
        // caller can tell the value was not applied.
        if (BR.wifisetting == variableId) {
            setWifisetting((com.solretix.idexservice.model.WifiSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWifisetting(@Nullable com.solretix.idexservice.model.WifiSetting Wifisetting) {
        // The field is written before the flag is set under the lock, so a pass that sees 0x1 also
        // sees the new object.
        this.mWifisetting = Wifisetting;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding about the change, then requestRebind schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(BR.wifisetting);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0), so field changes never mark
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and resets them under the lock, so flags raised during
            // this pass are kept for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solretix.idexservice.model.WifiSetting wifisetting = mWifisetting;
        java.lang.String wifisettingSsid = null;
        java.lang.String wifisettingPassword = null;
        java.lang.String wifisettingGatewayAddress = null;
        java.lang.String wifisettingIpAddress = null;
        java.lang.String wifisettingNetmaskAddress = null;

        // Either flag refreshes the texts; with a null WifiSetting all five strings stay null and
        // setText clears the fields. Example: after the first pass, setWifisetting leaves the
        // flags at 0x1. Then 0x1 & 0x3 is nonzero, so the texts update, but 0x1 & 0x2 is zero, so
        // the watchers are not added again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (wifisetting != null) {
                    // read wifisetting.ssid
                    wifisettingSsid = wifisetting.getSsid();
                    // read wifisetting.password
                    wifisettingPassword = wifisetting.getPassword();
                    // read wifisetting.gatewayAddress
                    wifisettingGatewayAddress = wifisetting.getGatewayAddress();
                    // read wifisetting.ipAddress
                    wifisettingIpAddress = wifisetting.getIpAddress();
                    // read wifisetting.netmaskAddress
                    wifisettingNetmaskAddress = wifisetting.getNetmaskAddress();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter's setText skips the write when the new text has the same contents as the
            // current one, so a value that just came from an inverse listener is not written back
            // into the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gatewayAdrsEt, wifisettingGatewayAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ipadrsEt, wifisettingIpAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.netmaskAdrsEt, wifisettingNetmaskAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pswdEt, wifisettingPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ssidEt, wifisettingSsid);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Watchers are attached only when 0x2 is set, which happens through invalidateAll, as
            // in the constructor. Each call passes null for the before, on and after callbacks and
            // wires only the inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.gatewayAdrsEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, gatewayAdrsEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ipadrsEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ipadrsEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.netmaskAdrsEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, netmaskAdrsEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pswdEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pswdEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ssidEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ssidEtandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wifisetting
        flag 1 (0x2L): null
    flag mapping end*/
}
