/*
 * Holds the WIDD and UIDD buttons of activity_version, assigned once from
 * ActivityVersionBindingImpl.
 */
package com.solretix.idexservice.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for R.layout.activity_version.
 */
public abstract class ActivityVersionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUidd;

  @NonNull
  public final Button btnWidd;

  /**
   * The order btnUidd then btnWidd must match the slot casts in the subclass.
   */
  protected ActivityVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUidd,
      Button btnWidd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUidd = btnUidd;
    this.btnWidd = btnWidd;
  }
}
