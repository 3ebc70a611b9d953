/*
 * Typed view holder for the hotspot settings layout, as produced by the data binding library. It
 * keeps direct references to the toolbar, the grid and the two LinearLayout rows, and it offers
 * static inflate and bind factories. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with the activity_hotspot_setting layout resource, which builds the concrete
 * ActivityHotspotSettingBindingImpl and fills these fields.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;

/**
 * Abstract because the layout-specific wiring lives in the Impl subclass; the fields are final and
 * are set once in the constructor.
 */
public abstract class ActivityHotspotSettingBinding extends ViewDataBinding {
  @NonNull
  public final GridLayout GridLayout1;

  @NonNull
  public final LinearLayout linConfigureSsid;

  @NonNull
  public final LinearLayout linHistory;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the Impl passes 0.
   */
  protected ActivityHotspotSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridLayout GridLayout1, LinearLayout linConfigureSsid, LinearLayout linHistory,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.GridLayout1 = GridLayout1;
    this.linConfigureSsid = linConfigureSsid;
    this.linHistory = linHistory;
    this.toolbar = toolbar;
  }

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil, which is null when none has
   * been configured.
   */
  @NonNull
  public static ActivityHotspotSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHotspotSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHotspotSettingBinding>inflateInternal(inflater, R.layout.activity_hotspot_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is not attached and takes no layout params from a
   * container.
   */
  @NonNull
  public static ActivityHotspotSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHotspotSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHotspotSettingBinding>inflateInternal(inflater, R.layout.activity_hotspot_setting, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static ActivityHotspotSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotspotSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHotspotSettingBinding)bind(component, view, R.layout.activity_hotspot_setting);
  }
}
