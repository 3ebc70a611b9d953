/*
 * Gives typed access to the activity_list_hotspots layout: a toolbar, a RecyclerView and a text
 * view for the empty case. A static inflate overload inflates the layout and returns the binding,
 * while bind wraps an already inflated tree. Every non-deprecated overload supplies the default
 * component and forwards to a deprecated one, which calls into the library base. That base builds
 * the concrete subclass, which passes the located views to the protected constructor here.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solretix.idexservice.R;

@SuppressWarnings("unchecked")
public abstract class ActivityListHotspotsBinding extends ViewDataBinding {
  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Keeps the views found by the subclass; the base class receives _localFieldCount, which
   * ActivityListHotspotsBindingImpl sets to zero.
   */
  protected ActivityListHotspotsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noDataTv, RecyclerView recyclerview, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noDataTv = noDataTv;
    this.recyclerview = recyclerview;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityListHotspotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers only deal with inflater, parent and attach
    // choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityListHotspotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to activity_list_hotspots, so every binding made here wraps that
    // layout.
    return ViewDataBinding.<ActivityListHotspotsBinding>inflateInternal(inflater, R.layout.activity_list_hotspots, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityListHotspotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityListHotspotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is not attached to anything
    // until the caller adds it.
    return ViewDataBinding.<ActivityListHotspotsBinding>inflateInternal(inflater, R.layout.activity_list_hotspots, null, false, component);
  }

  public static ActivityListHotspotsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use of this method is not recommended.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityListHotspotsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must belong to activity_list_hotspots, because that layout id is what the
    // base bind call uses.
    return (ActivityListHotspotsBinding)bind(component, view, R.layout.activity_list_hotspots);
  }
}
