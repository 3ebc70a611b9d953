/*
 * Binds one saved hotspot to a list cell: the constructor keeps the cell's settings ImageButton so
 * a click handler can be attached, and a subclass implements setCredentialHotspot to supply the
 * hotspot shown.
 */
package com.solretix.idexservice.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.model.CredentialHotspot;

/**
 * Abstract binding for R.layout.credential_hotspot_cell: one saved hotspot, with a button that
 * opens the hotspot settings.
 */
public abstract class CredentialHotspotCellBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imgHotspotSetting;

  /**
   * The layout's binding expressions can observe this property, and it may be null because the
   * setter accepts null.
   */
  @Bindable
  protected CredentialHotspot mCredentialHotspot;

  protected CredentialHotspotCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgHotspotSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgHotspotSetting = imgHotspotSetting;
  }

  public abstract void setCredentialHotspot(@Nullable CredentialHotspot credentialHotspot);
}
