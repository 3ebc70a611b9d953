/*
 * Typed view holder for the Wi-Fi and hotspot setup layout. It holds final references to the
 * layout's buttons, edit texts, switch, image buttons and toolbar, plus a bindable WifiSetting
 * variable. The concrete Impl implements setWifisetting: it copies the WifiSetting fields into the
 * five edit texts and copies user edits back into the WifiSetting. Every static inflate and bind
 * factory reaches ViewDataBinding with the activity_hwwifi_setup layout resource, so the data
 * binding library builds the Impl.
 */
package com.solretix.idexservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.R;
import com.solretix.idexservice.model.WifiSetting;

/**
 * Every view field is final and is assigned once in the constructor from the slot the Impl
 * resolves for it.
 */
public abstract class ActivityHwwifiSetupBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activityLoginSignupInfo;

  @NonNull
  public final Button btnSettup;

  @NonNull
  public final SwitchCompat enableContentSwitch;

  @NonNull
  public final EditText gatewayAdrsEt;

  @NonNull
  public final EditText ipadrsEt;

  @NonNull
  public final EditText netmaskAdrsEt;

  @NonNull
  public final ImageButton pswdClipboardImgbtn;

  @NonNull
  public final EditText pswdEt;

  @NonNull
  public final Button settupDefaultHotspotBtn;

  @NonNull
  public final Button settupHotspotBtn;

  @NonNull
  public final ImageButton ssidClipboardImgbtn;

  @NonNull
  public final EditText ssidEt;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the object last passed to setWifisetting. It is null until then, and the Impl checks for
   * null before reading or writing through it.
   */
  @Bindable
  protected WifiSetting mWifisetting;

  /**
   * Parameters come in alphabetical order of the field names; the Impl picks each one from its
   * slot in the bindings array.
   */
  protected ActivityHwwifiSetupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout activityLoginSignupInfo, Button btnSettup,
      SwitchCompat enableContentSwitch, EditText gatewayAdrsEt, EditText ipadrsEt,
      EditText netmaskAdrsEt, ImageButton pswdClipboardImgbtn, EditText pswdEt,
      Button settupDefaultHotspotBtn, Button settupHotspotBtn, ImageButton ssidClipboardImgbtn,
      EditText ssidEt, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLoginSignupInfo = activityLoginSignupInfo;
    this.btnSettup = btnSettup;
    this.enableContentSwitch = enableContentSwitch;
    this.gatewayAdrsEt = gatewayAdrsEt;
    this.ipadrsEt = ipadrsEt;
    this.netmaskAdrsEt = netmaskAdrsEt;
    this.pswdClipboardImgbtn = pswdClipboardImgbtn;
    this.pswdEt = pswdEt;
    this.settupDefaultHotspotBtn = settupDefaultHotspotBtn;
    this.settupHotspotBtn = settupHotspotBtn;
    this.ssidClipboardImgbtn = ssidClipboardImgbtn;
    this.ssidEt = ssidEt;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the Impl, which also schedules a rebind so the edit texts show the new values.
   */
  public abstract void setWifisetting(@Nullable WifiSetting wifisetting);

  /**
   * Returns the same instance that was passed in, so changes the inverse listeners write through
   * its setters are visible on it.
   */
  @Nullable
  public WifiSetting getWifisetting() {
    return mWifisetting;
  }

  /**
   * Inflates using the default DataBindingComponent held by DataBindingUtil.
   */
  @NonNull
  public static ActivityHwwifiSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHwwifiSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHwwifiSetupBinding>inflateInternal(inflater, R.layout.activity_hwwifi_setup, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching the root.
   */
  @NonNull
  public static ActivityHwwifiSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHwwifiSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHwwifiSetupBinding>inflateInternal(inflater, R.layout.activity_hwwifi_setup, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static ActivityHwwifiSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHwwifiSetupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHwwifiSetupBinding)bind(component, view, R.layout.activity_hwwifi_setup);
  }
}
