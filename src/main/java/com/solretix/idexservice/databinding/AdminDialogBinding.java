/*
 * Gives typed access to the admin dialog's update button and its User variable. Every inflate and
 * bind overload ends in the data binding runtime with R.layout.admin_dialog. The overloads that
 * take no component pass DataBindingUtil's default component, and the inflate without a parent
 * inflates detached (root null, attachToRoot false). A subclass supplies setUser, which fills
 * mUser.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;
import com.solretix.idexservice.model.User;

/**
 * Abstract binding for the admin_dialog layout; the generated subclass owns the bound
 * views and the dirty-flag logic.
 */
public abstract class AdminDialogBinding extends ViewDataBinding {
  protected AdminDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdate = btnUpdate;
  }

  public final Button btnUpdate;

  @Bindable
  protected User mUser;

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static AdminDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdminDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdminDialogBinding>inflateInternal(inflater, R.layout.admin_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static AdminDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdminDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdminDialogBinding>inflateInternal(inflater, R.layout.admin_dialog, null, false, component);
  }

  @NonNull
  public static AdminDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdminDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime finds the binding class from the layout id, so the cast holds only when view is
    // the root of an admin_dialog layout.
    return (AdminDialogBinding)bind(component, view, R.layout.admin_dialog);
  }
}
