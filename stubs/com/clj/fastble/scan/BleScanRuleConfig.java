// Stand-in for FastBle (a Bluetooth LE device library): the scan rule settings.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private boolean autoConnect;
    /**
     * Starts at 0 here, unlike FastBle, whose default is 10000 ms.
     */
    private long scanTimeOut;

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            config.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
