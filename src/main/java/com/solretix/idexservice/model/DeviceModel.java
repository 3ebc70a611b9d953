package com.solretix.idexservice.model;

/**
 * A device row of the device list: its model and serial number.
 */
public class DeviceModel {
    private String model;
    private String serial;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
