/*
 * Holds final references to the button, passcode field, spinner and two text views of
 * activity_service, filled once by ActivityServiceBindingImpl.
 */
package com.solretix.idexservice.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for R.layout.activity_service.
 */
public abstract class ActivityServiceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUpload;

  @NonNull
  public final EditText passcodeEt;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView tvIde4;

  @NonNull
  public final TextView tvIde4Sdf;

  /**
   * The parameter order must match the slot casts in ActivityServiceBindingImpl.
   */
  protected ActivityServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUpload,
      EditText passcodeEt,
      Spinner spinner,
      TextView tvIde4,
      TextView tvIde4Sdf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpload = btnUpload;
    this.passcodeEt = passcodeEt;
    this.spinner = spinner;
    this.tvIde4 = tvIde4;
    this.tvIde4Sdf = tvIde4Sdf;
  }
}
