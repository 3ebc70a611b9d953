package com.solretix.idexservice.model;

/**
 * A dispenser machine kind of the service screen's spinner: its code and the name shown.
 */
public class Machine {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
