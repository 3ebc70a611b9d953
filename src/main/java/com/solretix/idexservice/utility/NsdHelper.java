/*
 * Holds the system NsdManager and a discovery listener; stopDiscovery stops discovery only while a
 * listener is set and then clears it, so a second call does nothing.
 */
package com.solretix.idexservice.utility;

import android.content.Context;
import android.net.nsd.NsdManager;

/**
 * Network service discovery of the app; stopped when the app ends.
 */
public class NsdHelper {
    private final NsdManager mNsdManager;
    private NsdManager.DiscoveryListener mDiscoveryListener;

    public NsdHelper(Context context) {
        mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public void stopDiscovery() {
        if (mDiscoveryListener != null) {
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            mDiscoveryListener = null;
        }
    }
}
