/*
 * Gives typed access to the activity_login layout and carries the bindable User whose fields the
 * layout shows. The public fields expose a root container, a sign-in button, two LinearLayout
 * rows, a logo image, a password AppCompatEditText and a switch. The user is held in mUser: the
 * subclass writes it through setUser, and getUser reads it back. Static inflate overloads inflate
 * the layout and bind it, while bind wraps an already inflated tree; all of them go through the
 * library base, which builds the concrete subclass.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;
import com.solretix.idexservice.model.User;

@SuppressWarnings("unchecked")
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activityLoginSignupInfo;

  @NonNull
  public final Button btnSignin;

  @NonNull
  public final LinearLayout dhcpLin;

  @NonNull
  public final LinearLayout ipaddressLin;

  @NonNull
  public final ImageView logoImg;

  @NonNull
  public final AppCompatEditText pswdEdt;

  @NonNull
  public final SwitchCompat switch1;

  /**
   * Shared between this class and its subclass: setUser in the subclass writes it, getUser returns
   * it, and the subclass's text listeners read it before writing edits back; it stays null until a
   * user is set.
   */
  @Bindable
  protected User mUser;

  /**
   * Receives views already located by the subclass; activityLoginSignupInfo is the view the
   * subclass takes from slot 0, the root of the layout.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityLoginSignupInfo, Button btnSignin, LinearLayout dhcpLin,
      LinearLayout ipaddressLin, ImageView logoImg, AppCompatEditText pswdEdt,
      SwitchCompat switch1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLoginSignupInfo = activityLoginSignupInfo;
    this.btnSignin = btnSignin;
    this.dhcpLin = dhcpLin;
    this.ipaddressLin = ipaddressLin;
    this.logoImg = logoImg;
    this.pswdEdt = pswdEdt;
    this.switch1 = switch1;
  }

  /**
   * Left to the subclass because setting the user must also raise its dirty flag and request a
   * rebind; assigning mUser alone would not refresh the views.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component before forwarding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_login and, when attachToRoot is true, adds the result to root.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_login, since that layout id is passed to the base bind.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
