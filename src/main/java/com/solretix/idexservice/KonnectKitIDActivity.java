/*
 * Collects the Konnect kit id and passes it on to HWWifiSetupActivity together with the chosen
 * version. The only check is a minimum length; no format or character rules are applied.
 */
package com.solretix.idexservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.solretix.idexservice.databinding.ActivityKonnectKitIdBinding;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Utils;

/**
 * Asks for the Konnect kit id, which names the hotspot and gives its password.
 */
public class KonnectKitIDActivity extends AppCompatActivity {
    /**
     * Minimum accepted length: "AB12" (4 characters) is rejected, while 8 or more characters pass,
     * with no upper bound.
     */
    private static final int KIT_ID_LENGTH = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityKonnectKitIdBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_konnect_kit_id);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        VersionIDD version = (VersionIDD) getIntent().getSerializableExtra("version");

        binding.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kitId = binding.konnectKitId.getText().toString();
                if (kitId.length() < KIT_ID_LENGTH) {
                    Utils.showAlert(KonnectKitIDActivity.this, getString(R.string.konnect_kit_id_error));
                    return;
                }
                Intent intent = new Intent(KonnectKitIDActivity.this, HWWifiSetupActivity.class);
                // The same typed id is sent both as the SSID extra and as the id extra.
                intent.putExtra("konnect_kit_ssid", kitId);
                intent.putExtra("konnect_kit_id", kitId);
                // The version from VersionActivity is forwarded so the next screen keeps the WIDD
                // or UIDD choice.
                intent.putExtra("version", version);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
