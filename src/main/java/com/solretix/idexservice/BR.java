/*
 * Integer ids for bindable properties, turned back into names by the binder mapper.
 */
package com.solretix.idexservice;

public class BR {
    public static final int _all = 0;
    public static final int credentialHotspot = 0x00000001;
    public static final int user = 0x00000002;
    public static final int wifisetting = 0x00000003;
}
