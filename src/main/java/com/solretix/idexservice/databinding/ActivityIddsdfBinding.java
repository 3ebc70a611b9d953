/*
 * Gives typed access to the activity_iddsdf layout: a toolbar, two browse rows each paired with a
 * text view, and a process button. Callers get an instance from a static inflate method, which
 * inflates the layout and binds it, or from bind, which attaches to a view tree that is already
 * inflated. Both routes end in the library's binding machinery, which builds the concrete subclass
 * and passes the located views to the protected constructor. The view fields are final, so each
 * keeps pointing at the same view for the life of the binding.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;

@SuppressWarnings("unchecked")
public abstract class ActivityIddsdfBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout browseIddLl;

  @NonNull
  public final LinearLayout browseSdfLl;

  @NonNull
  public final Button btnProcess;

  @NonNull
  public final TextView iddTv;

  @NonNull
  public final TextView sdfTv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives views that the subclass has already located; _localFieldCount goes straight to the
   * library base, and ActivityIddsdfBindingImpl passes zero because nothing here is observed.
   */
  protected ActivityIddsdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout browseIddLl, LinearLayout browseSdfLl, Button btnProcess, TextView iddTv,
      TextView sdfTv, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.browseIddLl = browseIddLl;
    this.browseSdfLl = browseSdfLl;
    this.btnProcess = btnProcess;
    this.iddTv = iddTv;
    this.sdfTv = sdfTv;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityIddsdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so callers never have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityIddsdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view; with a parent and true, the
    // inflated tree is added to that parent.
    return ViewDataBinding.<ActivityIddsdfBinding>inflateInternal(inflater, R.layout.activity_iddsdf, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIddsdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityIddsdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must place the returned root
    // view itself, for example with setContentView.
    return ViewDataBinding.<ActivityIddsdfBinding>inflateInternal(inflater, R.layout.activity_iddsdf, null, false, component);
  }

  public static ActivityIddsdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityIddsdfBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here ties the view to activity_iddsdf, so the view must have been
    // inflated from that layout.
    return (ActivityIddsdfBinding)bind(component, view, R.layout.activity_iddsdf);
  }
}
