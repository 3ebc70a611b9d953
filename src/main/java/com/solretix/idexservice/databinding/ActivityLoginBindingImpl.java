/*
 * Binds a User to the login layout in both directions: four EditTexts show the user's userName,
 * password, ipAddress and port, and edits flow back into the same User. setUser, or setVariable
 * with BR.user, stores the user, raises flag 0x1 and requests a rebind, while invalidateAll sets
 * flag 0x2 instead. executeBindings takes and clears the flags under the lock, copies the four
 * strings into the views when either flag is set, and installs the four text watchers only when
 * 0x2 is set. Each watcher's InverseBindingListener reads its view's text and calls the matching
 * User setter, and does nothing while no user is set.
 */
package com.solretix.idexservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solretix.idexservice.BR;
import com.solretix.idexservice.R;
import com.solretix.idexservice.model.User;

@SuppressWarnings("unchecked")
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Gives slots 5 to 9 to views found by id; slots 0 to 4 hold the root and the four bound
        // text fields, which mapBindings finds through their binding tags.
        sViewsWithIds.put(R.id.logo_img, 5);
        sViewsWithIds.put(R.id.dhcp_lin, 6);
        sViewsWithIds.put(R.id.switch1, 7);
        sViewsWithIds.put(R.id.ipaddress_lin, 8);
        sViewsWithIds.put(R.id.btn_signin, 9);
    }
    // views
    @NonNull
    private final EditText mboundView1;
    /**
     * Shows and edits user.ipAddress.
     */
    @NonNull
    private final EditText mboundView3;
    /**
     * Shows and edits user.port.
     */
    @NonNull
    private final EditText mboundView4;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the five bound views (0 to 4) and the five id-mapped views (5 to 9).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the layout root and becomes activityLoginSignupInfo; bindings[2] is the
        // password field, exposed publicly as pswdEdt while also being bound to user.password.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (Button) bindings[9]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (ImageView) bindings[5]
            , (AppCompatEditText) bindings[2]
            , (SwitchCompat) bindings[7]
            );
        // Clears the layout tags on every bound view, including the two reached through parent
        // fields, before setRootTag records this binding on the root.
        this.activityLoginSignupInfo.setTag(null);
        // Slot 1 is the EditText bound to user.userName.
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.pswdEdt.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 so that the first pass both fills the text and installs the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 means a full refresh; assigning rather than OR-ing drops a pending 0x1,
                // which is harmless because a pass under 0x2 also writes the text.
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
        // BR.user is the only id this binding accepts; any other id returns false, so the caller
        // can tell that the layout has no such variable.
        if (BR.user == variableId) {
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
            // OR-ing keeps any pending 0x2, so 0x2 | 0x1 = 0x3 produces one pass that writes the
            // text and installs the watchers.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding about the user property.
        notifyPropertyChanged(BR.user);
        // Requests a rebind rather than binding immediately, so several setter calls before the
        // next pass share one executeBindings.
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
            // Copies and clears the flags inside the lock, so a setUser that arrives during this
            // pass sets new flags and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userUserName = null;
        // Reads mUser once into a local, so all four values in a pass come from the same user even
        // if setUser runs meanwhile.
        User user = mUser;
        String userPassword = null;
        String userIpAddress = null;
        String userPort = null;

        // Mask 0x3 matches either a new user or a full refresh; with a null user the four strings
        // stay null and every field receives null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.userName
                    userUserName = user.getUserName();
                    // read user.password
                    userPassword = user.getPassword();
                    // read user.ipAddress
                    userIpAddress = user.getIpAddress();
                    // read user.port
                    userPort = user.getPort();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, userUserName);
            TextViewBindingAdapter.setText(this.mboundView3, userIpAddress);
            TextViewBindingAdapter.setText(this.mboundView4, userPort);
            TextViewBindingAdapter.setText(this.pswdEdt, userPassword);
        }
        // Watchers are attached only on a full refresh: after setUser alone the flags are 0x1, so
        // 0x1 & 0x2 is 0 and the text is updated without re-registering listeners.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, mboundView4androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pswdEdt, null, null, null, pswdEdtandroidTextAttrChanged);
        }
    }
    /**
     * Called when mboundView1's text changes; it converts the text to a String and stores it as
     * the user's userName.
     */
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.userName
            //         is user.setUserName(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // user
            User user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;

            // With no user set, the typed text stays only in the view and no model is updated.
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {

                user.setUserName(callbackArg_0);
            }
        }
    };
    /**
     * Called when mboundView3's text changes; it writes the text into the user's ipAddress.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.ipAddress
            //         is user.setIpAddress(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            // user
            User user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;

            // Skips the write while mUser is null.
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {

                user.setIpAddress(callbackArg_0);
            }
        }
    };
    /**
     * Called when mboundView4's text changes; it writes the text into the user's port.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.port
            //         is user.setPort(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            // user
            User user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;

            // Skips the write while mUser is null.
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {

                user.setPort(callbackArg_0);
            }
        }
    };
    /**
     * Called when pswdEdt's text changes; it writes the text into the user's password.
     */
    private InverseBindingListener pswdEdtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.password
            //         is user.setPassword(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(pswdEdt);
            // user != null
            boolean userJavaLangObjectNull = false;
            // user
            User user = mUser;

            // Skips the write while mUser is null, just as the other three listeners do.
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {

                user.setPassword(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
