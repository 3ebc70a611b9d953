/*
 * Wraps the application's WifiManager: getCurrentSsid reports the network the phone is joined to,
 * and createNewNetwork starts a WPA-PSK access point by calling the hidden setWifiApEnabled method
 * through reflection.
 */
package com.solretix.idexservice.utility;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The phone's Wi-Fi: the network it is on, and its own hotspot (before Android M).
 */
public class ApManager {
    private static final String TAG = "ApManager";
    private final WifiManager wifiManager;

    public ApManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public String getCurrentSsid(Context context) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        // Android wraps the SSID in double quotes when it is valid UTF-8, so the quotes are
        // removed; for example "\"Shop\"" becomes "Shop".
        return info.getSSID().replace("\"", "");
    }

    @SuppressWarnings("deprecation")
    public boolean createNewNetwork(String ssid, String password) {
        // Station Wi-Fi is turned off before the access point starts, and it stays off if the
        // start fails.
        wifiManager.setWifiEnabled(false);
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = ssid;
        configuration.preSharedKey = password;
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        try {
            // If the method is missing or throws, the exception is logged and false is returned;
            // otherwise its Boolean result is returned unchanged.
            Method setWifiApEnabled = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) setWifiApEnabled.invoke(wifiManager, configuration, true);
        } catch (Exception e) {
            Log.e(TAG, "createNewNetwork: ", e);
            return false;
        }
    }
}
