/*
 * Plain bean for one hotspot's SSID, password and creation time, read and written only through its
 * getters and setters, with each field null until set.
 */
package com.solretix.idexservice.model;

import java.util.Date;

/**
 * A hotspot set up on a dispenser, kept in the preference "hotspot_info".
 */
public class CredentialHotspot {
    private String ssid;
    private String password;
    /**
     * The getter and setter pass the same Date instance, so changing a returned Date also changes
     * this hotspot.
     */
    private Date createdDate;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
