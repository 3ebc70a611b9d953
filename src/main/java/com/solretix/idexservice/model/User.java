/*
 * Settings record for the signed-in technician and the dispenser connection, stored as JSON:
 * Jackson builds it with the no-argument constructor and fills it through the setters, then writes
 * it back through the getters. Unknown JSON keys are ignored, and any key missing from the stored
 * JSON keeps the value the constructor set.
 */
package com.solretix.idexservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in technician and the dispenser settings, stored as JSON under the preference "user".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    private String userName;
    private String password;
    private String ipAddress;
    private String port;
    private Role role;
    /**
     * The explicit name keeps the JSON key as DHCPEnabled on the field and both accessors, so
     * Jackson treats them as one property. Without it, Jackson would derive a lower-cased name
     * from the getter and setter, and stored JSON using DHCPEnabled would not map to this field.
     */
    @JsonProperty("DHCPEnabled")
    private boolean DHCPEnabled;
    private String sshUserName;
    private String sshPswd;
    private String hotspotUserName;
    private String hotspotPswd;

    /**
     * Defaults: the dispenser IP and the hotspot name and password come from a new WifiSetting,
     * along with a fixed SSH port and login. The fallback User that readUser returns carries
     * exactly these values, and DHCP stays off.
     */
    public User() {
        WifiSetting wifiSetting = new WifiSetting();
        this.ipAddress = wifiSetting.getIpAddress();
        this.port = "22";
        this.sshUserName = "root";
        this.sshPswd = "root";
        this.hotspotUserName = wifiSetting.getSsid();
        this.hotspotPswd = wifiSetting.getPassword();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    @JsonProperty("DHCPEnabled")
    public boolean getDHCPEnabled() {
        return DHCPEnabled;
    }

    @JsonProperty("DHCPEnabled")
    public void setDHCPEnabled(boolean DHCPEnabled) {
        this.DHCPEnabled = DHCPEnabled;
    }

    public String getSshUserName() {
        return sshUserName;
    }

    public void setSshUserName(String sshUserName) {
        this.sshUserName = sshUserName;
    }

    public String getSshPswd() {
        return sshPswd;
    }

    public void setSshPswd(String sshPswd) {
        this.sshPswd = sshPswd;
    }

    public String getHotspotUserName() {
        return hotspotUserName;
    }

    public void setHotspotUserName(String hotspotUserName) {
        this.hotspotUserName = hotspotUserName;
    }

    public String getHotspotPswd() {
        return hotspotPswd;
    }

    public void setHotspotPswd(String hotspotPswd) {
        this.hotspotPswd = hotspotPswd;
    }
}
