package com.solretix.idexservice.utility;

/**
 * Told how far an upload has come, in percent.
 */
public interface OnPercentageCallback {
    void setOnPercentageCallback(long percent);
}
