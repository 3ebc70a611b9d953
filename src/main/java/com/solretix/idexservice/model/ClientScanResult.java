/*
 * Plain, non-Realm holder for one network client entry: an IP address, a hardware address, a
 * device name and a reachability flag. All four are set in the constructor and can be changed
 * through setters, with no format checks on the strings.
 */
package com.solretix.idexservice.model;

public class ClientScanResult {
    private String IpAddr;
    private String HWAddr;
    private String Device;
    private boolean isReachable;

    /**
     * Stores every argument exactly as given, nulls included.
     */
    public ClientScanResult(String ipAddr, String HWAddr, String device, boolean isReachable) {
        IpAddr = ipAddr;
        this.HWAddr = HWAddr;
        Device = device;
        setReachable(isReachable);
    }

    public String getIpAddr() {
        return IpAddr;
    }

    public void setIpAddr(String ipAddr) {
        IpAddr = ipAddr;
    }

    public String getHWAddr() {
        return HWAddr;
    }

    public void setHWAddr(String HWAddr) {
        this.HWAddr = HWAddr;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public void setReachable(boolean reachable) {
        isReachable = reachable;
    }

    public boolean isReachable() {
        return isReachable;
    }
}
