/*
 * Shows a hotspot settings menu for a dispenser: the toolbar gets an up arrow that closes the
 * screen, and two rows open further screens. One row opens KonnectKitIDActivity for SSID
 * configuration and the other opens ListHotspotsActivity for history. Each one receives the WIDD
 * or UIDD version that this screen was started with.
 */
package com.solretix.idexservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solretix.idexservice.databinding.ActivityHotspotSettingBinding;
import com.solretix.idexservice.model.VersionIDD;

public class HotspotSettingActivity extends AppCompatActivity {
  private ActivityHotspotSettingBinding binding;
  private FirebaseCrashlytics crashlytics;
  private VersionIDD version;
  private Intent intent;
  private Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_hotspot_setting);
    mContext = this;

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    crashlytics = FirebaseCrashlytics.getInstance();
    crashlytics.log(this.getClass().getSimpleName());

    /*
     * THIS WILL GET IF IT IS WIDD/UIDD
     * */
    intent = getIntent();
    // Read as a Serializable extra and forwarded unchanged to both child screens; it stays null
    // when the launching intent lacks it.
    version = (VersionIDD) intent.getSerializableExtra("version");

    if (getSupportActionBar() != null) {
      //back Button
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // The SSID row forwards the version so the next screen knows which machine type it configures.
    binding.linConfigureSsid.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, KonnectKitIDActivity.class);
        intent.putExtra("version", version);
        startActivity(intent);
      }
    });

    binding.linHistory.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, ListHotspotsActivity.class);
        intent.putExtra("version", version);
        startActivity(intent);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    //finishing Activity on back Press using Back Button
    if (item.getItemId() == android.R.id.home) {
      // Ends this screen when the up arrow is pressed, returning to the caller.
      this.finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
