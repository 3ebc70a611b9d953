/*
 * Realm-stored record with an indexed base code plus a product code and a can. All three are
 * required strings that the constructor seeds with "". It also holds numeric DPL, surcharge and
 * fill values. setAllData overwrites all six fields from another ColorantSupport.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class ColorantSupport extends RealmObject {

    @Index
    @Required
    @RealmField(name = "baseCode")
    private String baseCode;

    @Required
    @RealmField(name = "productCode")
    private String productCode;

    @Required
    @RealmField(name = "can")
    private String can;

    @RealmField(name = "DPL")
    private double DPL;

    /**
     * A double here but a long in Colorant, so the two surcharges are not interchangeable without
     * a conversion.
     */
    @RealmField(name="surcharge")
    private double surcharge;

    /**
     * Whole-number fill amount, stored as a long.
     */
    @RealmField(name="fill")
    private long fill;


    public ColorantSupport() {
        setBaseCode("");
        setProductCode("");
        setCan("");
    }

    /**************************
     * GETTERS AND SETTERS
     **************************/

    public String getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(String baseCode) {
        this.baseCode = baseCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCan() {
        return can;
    }

    public void setCan(String can) {
        this.can = can;
    }

    public double getDPL() {
        return DPL;
    }

    public void setDPL(double DPL) {
        this.DPL = DPL;
    }

    public double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }

    public long getFill() {
        return fill;
    }

    public void setFill(long fill) {
        this.fill = fill;
    }

    /**
     * Copies all six fields one by one; a null source throws a NullPointerException on its first
     * getter.
     */
    public void setAllData(ColorantSupport colorantSupport) {
        setBaseCode(colorantSupport.getBaseCode());
        setProductCode(colorantSupport.getProductCode());
        setCan(colorantSupport.getCan());
        setDPL(colorantSupport.getDPL());
        setSurcharge(colorantSupport.getSurcharge());
        setFill(colorantSupport.getFill());
    }
}
