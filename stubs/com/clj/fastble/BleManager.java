// Stand-in for FastBle (a Bluetooth LE device library): keeps the scan rule and switches the adapter on.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.scan.BleScanRuleConfig;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private Application context;
    private BleScanRuleConfig scanRuleConfig;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    @SuppressWarnings("deprecation")
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }
}
