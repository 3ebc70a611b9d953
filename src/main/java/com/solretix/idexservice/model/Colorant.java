/*
 * Realm-stored record for one colorant row: an indexed base-colourant code, a colorant code,
 * density, an RGB value, colour MPL, a surcharge and a kind. Each is stored under the column named
 * in its RealmField annotation, which may differ in case from the Java name. The constructor seeds
 * the two codes with "". setAllData overwrites every field from another Colorant, making this
 * object a field-by-field copy of it.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class Colorant extends RealmObject {

    @Index
    @Required
    @RealmField(name = "BaseColourantCode")
    private String baseColourantCode;

    @Required
    @RealmField(name = "colorantCode")
    private String colorantCode;

    @RealmField(name = "density")
    private double density;

    /**
     * Held as a long and passed through unchanged by the getter and setter.
     */
    @RealmField(name = "RGB")
    private long RGB;

    @RealmField(name="ColorMPL")
    private double colorMPL;

    /**
     * A long here, while ColorantSupport keeps its surcharge as a double, so moving a value
     * between the two needs a conversion.
     */
    @RealmField(name="surcharge")
    private long surcharge;

    @RealmField(name="kind")
    @Required
    private String kind;


    public Colorant() {
        setBaseColourantCode("");
        setColorantCode("");
    }

    /**************************
     * GETTERS AND SETTERS
     **************************/

    public String getBaseColourantCode() {
        return baseColourantCode;
    }

    public void setBaseColourantCode(String baseColourantCode) {
        this.baseColourantCode = baseColourantCode;
    }

    public String getColorantCode() {
        return colorantCode;
    }

    public void setColorantCode(String colorantCode) {
        this.colorantCode = colorantCode;
    }

    public double getDensity() {
        return density;
    }

    public void setDensity(double density) {
        this.density = density;
    }

    public long getRGB() {
        return RGB;
    }

    public void setRGB(long RGB) {
        this.RGB = RGB;
    }

    public double getColorMPL() {
        return colorMPL;
    }

    public void setColorMPL(double colorMPL) {
        this.colorMPL = colorMPL;
    }

    public long getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(long surcharge) {
        this.surcharge = surcharge;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Copies all seven fields one by one. The setters are independent, so their order does not
     * matter, and a null source throws a NullPointerException.
     */
    public void setAllData(Colorant colorant) {
        setBaseColourantCode(colorant.getBaseColourantCode());
        setColorantCode(colorant.getColorantCode());
        setDensity(colorant.getDensity());
        setRGB(colorant.getRGB());
        setColorMPL(colorant.getColorMPL());
        setSurcharge(colorant.getSurcharge());
        setKind(colorant.getKind());
    }
}
