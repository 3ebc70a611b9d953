/*
 * Reads the saved hotspot list from the "hotspot_info" preference and shows it in a RecyclerView,
 * or an empty-state text when there is nothing to show. The list is loaded once in onCreate, so
 * changes made elsewhere appear only when the screen is opened again.
 */
package com.solretix.idexservice;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.adapter.CredentialHotspotAdapter;
import com.solretix.idexservice.databinding.ActivityListHotspotsBinding;
import com.solretix.idexservice.model.CredentialHotspot;
import com.solretix.idexservice.utility.Utils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotspots set up so far on dispensers, as HWWifiSetupActivity saved them.
 */
public class ListHotspotsActivity extends AppCompatActivity {
    private static final String TAG = "ListHotspotsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListHotspotsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_list_hotspots);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        List<CredentialHotspot> hotspots = new ArrayList<>();
        // The value is a JSON array of CredentialHotspot objects.
        String hotspotInfo = Utils.getStringPreferences(this, "hotspot_info");
        // A missing or empty preference skips parsing and leaves the list empty.
        if (!StringUtils.isEmpty(hotspotInfo)) {
            try {
                // A parse failure is only logged; the list stays empty and the no-data text is
                // shown instead of crashing.
                hotspots = new ObjectMapper().readValue(hotspotInfo, new TypeReference<List<CredentialHotspot>>() {});
            } catch (Exception e) {
                Log.e(TAG, "reading hotspot_info: ", e);
            }
        }
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerview.setAdapter(new CredentialHotspotAdapter(this, hotspots));
        // Exactly one of the two views is visible: the no-data text when the list is empty, the
        // list otherwise.
        binding.noDataTv.setVisibility(hotspots.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerview.setVisibility(hotspots.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
