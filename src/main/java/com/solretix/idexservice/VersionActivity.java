/*
 * Offers two buttons that open MainActivity with VersionIDD.WIDD or VersionIDD.UIDD under the
 * "version" extra. Later screens read that choice back from their intents.
 */
package com.solretix.idexservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.solretix.idexservice.databinding.ActivityVersionBinding;
import com.solretix.idexservice.model.VersionIDD;

/**
 * Chooses the dispenser software kind, WIDD or UIDD, that the main screen works with.
 */
public class VersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityVersionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_version);
        binding.btnWidd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMain(VersionIDD.WIDD);
            }
        });
        binding.btnUidd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMain(VersionIDD.UIDD);
            }
        });
    }

    /**
     * This screen stays open, so pressing back from MainActivity returns here to pick the other
     * version.
     */
    private void openMain(VersionIDD version) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("version", version);
        startActivity(intent);
    }
}
