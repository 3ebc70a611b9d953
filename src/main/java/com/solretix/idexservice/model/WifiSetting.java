/*
 * Holds network connection settings as plain in-memory strings with getters and setters. The class
 * does not extend RealmObject, so Realm does not store it, and nothing here checks the format of
 * any value.
 */
package com.solretix.idexservice.model;

public class WifiSetting {
    private String ipAddress;
    private String netmaskAddress;
    private String gatewayAddress;
    private String ssid;
    private String password;

    /**
     * Fills all five fields with fixed default values, so every getter returns a non-null string
     * until a setter stores something else.
     */
    public WifiSetting() {
        this.ipAddress = "192.168.43.200";
        this.netmaskAddress = "255.255.255.0";
        this.gatewayAddress = "192.168.43.1";
        this.ssid = "FFMNet";
        this.password = "WIFI_PASSWORD_PLACEHOLDER";
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Any string is accepted as is; the class does not check that it is a well-formed address.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getNetmaskAddress() {
        return netmaskAddress;
    }

    public void setNetmaskAddress(String netmaskAddress) {
        this.netmaskAddress = netmaskAddress;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stored as plain text in memory and returned unchanged by getPassword.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
