/*
 * Holds final references to the ten views in activity_main that have ids, so activities can reach
 * them without lookups. ActivityMainBindingImpl finds the views and passes them to the
 * constructor.
 */
package com.solretix.idexservice.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for R.layout.activity_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linCreateDb;

  @NonNull
  public final LinearLayout linEnableDhcp;

  @NonNull
  public final LinearLayout linExtractLogs;

  @NonNull
  public final LinearLayout linHotspotSetting;

  @NonNull
  public final LinearLayout linService;

  @NonNull
  public final LinearLayout linUpdateDunfell;

  @NonNull
  public final LinearLayout linWidd;

  @NonNull
  public final TextView progressDetailTv;

  @NonNull
  public final TextView txtIpaddress;

  @NonNull
  public final TextView txtWiddversion;

  /**
   * The argument order must match the order in which ActivityMainBindingImpl casts its bindings
   * slots, or views would be assigned to the wrong fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linCreateDb,
      LinearLayout linEnableDhcp,
      LinearLayout linExtractLogs,
      LinearLayout linHotspotSetting,
      LinearLayout linService,
      LinearLayout linUpdateDunfell,
      LinearLayout linWidd,
      TextView progressDetailTv,
      TextView txtIpaddress,
      TextView txtWiddversion) {
    // A local field count of 0 means the binding observes no model fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.linCreateDb = linCreateDb;
    this.linEnableDhcp = linEnableDhcp;
    this.linExtractLogs = linExtractLogs;
    this.linHotspotSetting = linHotspotSetting;
    this.linService = linService;
    this.linUpdateDunfell = linUpdateDunfell;
    this.linWidd = linWidd;
    this.progressDetailTv = progressDetailTv;
    this.txtIpaddress = txtIpaddress;
    this.txtWiddversion = txtWiddversion;
  }
}
