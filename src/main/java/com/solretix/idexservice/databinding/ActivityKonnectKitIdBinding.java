/*
 * Gives typed access to the activity_konnect_kit_id layout: a toolbar, an OtpEditText and a
 * continue button. Callers get an instance from a static inflate method, which inflates the layout
 * and binds it, or from bind, which wraps a view tree that is already inflated. The non-deprecated
 * overloads forward to the deprecated ones with the default component. Those overloads call the
 * library base, which builds the concrete subclass and passes the located views to the protected
 * constructor.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.broooapps.otpedittext2.OtpEditText;
import com.solretix.idexservice.R;

@SuppressWarnings("unchecked")
public abstract class ActivityKonnectKitIdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final OtpEditText konnectKitId;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the three views that the subclass located; the view order here differs from their slot
   * order, so the subclass must cast each slot to the matching parameter.
   */
  protected ActivityKonnectKitIdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, OtpEditText konnectKitId, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.konnectKitId = konnectKitId;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityKonnectKitIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with the default component, so callers do not pick
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityKonnectKitIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root; otherwise root only guides
    // layout parameters, or is null.
    return ViewDataBinding.<ActivityKonnectKitIdBinding>inflateInternal(inflater, R.layout.activity_konnect_kit_id, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKonnectKitIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityKonnectKitIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller decides where the returned root
    // view goes.
    return ViewDataBinding.<ActivityKonnectKitIdBinding>inflateInternal(inflater, R.layout.activity_konnect_kit_id, null, false, component);
  }

  public static ActivityKonnectKitIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityKonnectKitIdBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view, which must come from activity_konnect_kit_id because that layout
    // id is passed along.
    return (ActivityKonnectKitIdBinding)bind(component, view, R.layout.activity_konnect_kit_id);
  }
}
