/*
 * Plain, non-Realm pair of a colourant code and an RGB value kept as a String; both are null until
 * set.
 */
package com.solretix.idexservice.model;

public class ColourantInfoModel {

    private String colourantCode;

    private String RGB;

    public String getColourantCode() {
        return colourantCode;
    }

    public void setColourantCode(String colourantCode) {
        this.colourantCode = colourantCode;
    }

    public String getRGB() {
        return RGB;
    }

    public void setRGB(String RGB) {
        this.RGB = RGB;
    }
}
