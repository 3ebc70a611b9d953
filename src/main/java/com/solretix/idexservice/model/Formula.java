/*
 * Holds one formula record that Realm persists: text keys for collection, product and shade, a
 * base can size with its unit, a base, ten colorant-name and quantity slot pairs, a date string,
 * an int colour value and comments. Each field is read and written through its own getter and
 * setter. setAllData overwrites every stored field from another instance. The constructor fills
 * every @Required string with an empty string, so a fresh instance has no null in those columns;
 * numeric fields start at 0.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

/**
 * Extending RealmObject makes every non-static field below a stored column, and Realm needs the
 * public no-argument constructor to create instances.
 */
public class Formula extends RealmObject {

    @Index
    @Required
    @RealmField(name = "collection")
    private String collection;

    @Required
    @RealmField(name = "productCode")
    private String productCode;

    @Required
    @RealmField(name = "shadeName")
    private String shadeName;

    @RealmField(name = "basedOnCanSize")
    private double basedOnCanSize;

    @Required
    @RealmField(name = "basedOnUnit")
    private String basedOnUnit;

    @Required
    @RealmField(name = "base")
    private String base;

    /**
     * Each colorant slot is stored under an underscored column name, so colorant1 becomes column
     * colorant_1; Realm queries by field name must match these stored names.
     */
    @Required
    @RealmField(name = "colorant_1")
    private String colorant1;

    /**
     * Every quantity slot is a primitive double, so an unused slot reads as 0.0; nothing in this
     * class pairs it with its colorant or checks that the two agree.
     */
    @RealmField(name = "quantity_1")
    private double quantity1;

    @Required
    @RealmField(name = "colorant_2")
    private String colorant2;

    @RealmField(name = "quantity_2")
    private double quantity2;

    @Required
    @RealmField(name = "colorant_3")
    private String colorant3;

    @RealmField(name = "quantity_3")
    private double quantity3;

    @Required
    @RealmField(name = "colorant_4")
    private String colorant4;

    @RealmField(name = "quantity_4")
    private double quantity4;

    @Required
    @RealmField(name = "colorant_5")
    private String colorant5;

    @RealmField(name = "quantity_5")
    private double quantity5;

    @Required
    @RealmField(name = "colorant_6")
    private String colorant6;

    @RealmField(name = "quantity_6")
    private double quantity6;

    @Required
    @RealmField(name = "colorant_7")
    private String colorant7;

    @RealmField(name = "quantity_7")
    private double quantity7;

    @Required
    @RealmField(name = "colorant_8")
    private String colorant8;

    @RealmField(name = "quantity_8")
    private double quantity8;

    @Required
    @RealmField(name = "colorant_9")
    private String colorant9;

    @RealmField(name = "quantity_9")
    private double quantity9;

    @Required
    @RealmField(name = "colorant_10")
    private String colorant10;

    @RealmField(name = "quantity_10")
    private double quantity10;

    /**
     * The date is kept as free text; this class never parses or validates it, so any string,
     * including the empty default, is accepted.
     */
    @Required
    @RealmField(name = "formulaDate")
    private String formulaDate;

    /**
     * Stored as a plain int and returned unchanged by getRGB; this class does no splitting into
     * channels or range check.
     */
    @RealmField(name = "RGB")
    private int RGB;

    @Required
    @RealmField(name = "shadeCode")
    private String shadeCode;

    @Required
    @RealmField(name = "comments")
    private String comments;

    public Formula () {
        this.collection = "";
        this.productCode = "";
        this.shadeName = "";
        this.basedOnUnit = "";
        this.base = "";
        this.colorant1 = "";
        this.colorant2 = "";
        this.colorant3 = "";
        this.colorant4 = "";
        this.colorant5 = "";
        this.colorant6 = "";
        this.colorant7 = "";
        this.colorant8 = "";
        this.colorant9 = "";
        this.colorant10 = "";
        this.formulaDate = "";
        this.shadeCode = "";
        this.comments = "";
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getShadeName() {
        return shadeName;
    }

    public void setShadeName(String shadeName) {
        this.shadeName = shadeName;
    }

    public double getBasedOnCanSize() {
        return basedOnCanSize;
    }

    public void setBasedOnCanSize(double basedOnCanSize) {
        this.basedOnCanSize = basedOnCanSize;
    }

    public String getBasedOnUnit() {
        return basedOnUnit;
    }

    public void setBasedOnUnit(String basedOnUnit) {
        this.basedOnUnit = basedOnUnit;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getColorant1() {
        return colorant1;
    }

    public void setColorant1(String colorant1) {
        this.colorant1 = colorant1;
    }

    /**
     * Returns 0.0 both for a slot that was set to zero and for one never set, since the primitive
     * field cannot tell the two apart.
     */
    public double getQuantity1() {
        return quantity1;
    }

    public void setQuantity1(double quantity1) {
        this.quantity1 = quantity1;
    }

    public String getColorant2() {
        return colorant2;
    }

    public void setColorant2(String colorant2) {
        this.colorant2 = colorant2;
    }

    public double getQuantity2() {
        return quantity2;
    }

    public void setQuantity2(double quantity2) {
        this.quantity2 = quantity2;
    }

    public String getColorant3() {
        return colorant3;
    }

    public void setColorant3(String colorant3) {
        this.colorant3 = colorant3;
    }

    public double getQuantity3() {
        return quantity3;
    }

    public void setQuantity3(double quantity3) {
        this.quantity3 = quantity3;
    }

    public String getColorant4() {
        return colorant4;
    }

    public void setColorant4(String colorant4) {
        this.colorant4 = colorant4;
    }

    public double getQuantity4() {
        return quantity4;
    }

    public void setQuantity4(double quantity4) {
        this.quantity4 = quantity4;
    }

    public String getColorant5() {
        return colorant5;
    }

    public void setColorant5(String colorant5) {
        this.colorant5 = colorant5;
    }

    public double getQuantity5() {
        return quantity5;
    }

    public void setQuantity5(double quantity5) {
        this.quantity5 = quantity5;
    }

    public String getColorant6() {
        return colorant6;
    }

    public void setColorant6(String colorant6) {
        this.colorant6 = colorant6;
    }

    public double getQuantity6() {
        return quantity6;
    }

    public void setQuantity6(double quantity6) {
        this.quantity6 = quantity6;
    }

    public String getColorant7() {
        return colorant7;
    }

    public void setColorant7(String colorant7) {
        this.colorant7 = colorant7;
    }

    public double getQuantity7() {
        return quantity7;
    }

    public void setQuantity7(double quantity7) {
        this.quantity7 = quantity7;
    }

    public String getColorant8() {
        return colorant8;
    }

    public void setColorant8(String colorant8) {
        this.colorant8 = colorant8;
    }

    public double getQuantity8() {
        return quantity8;
    }

    public void setQuantity8(double quantity8) {
        this.quantity8 = quantity8;
    }

    public String getColorant9() {
        return colorant9;
    }

    public void setColorant9(String colorant9) {
        this.colorant9 = colorant9;
    }

    public double getQuantity9() {
        return quantity9;
    }

    public void setQuantity9(double quantity9) {
        this.quantity9 = quantity9;
    }

    public String getColorant10() {
        return colorant10;
    }

    public void setColorant10(String colorant10) {
        this.colorant10 = colorant10;
    }

    public double getQuantity10() {
        return quantity10;
    }

    /**
     * The setters store values as given with no range check, so negative or NaN quantities pass
     * through to storage.
     */
    public void setQuantity10(double quantity10) {
        this.quantity10 = quantity10;
    }

    public String getFormulaDate() {
        return formulaDate;
    }

    public void setFormulaDate(String formulaDate) {
        this.formulaDate = formulaDate;
    }

    public int getRGB() {
        return RGB;
    }

    public void setRGB(int RGB) {
        this.RGB = RGB;
    }

    public String getShadeCode() {
        return shadeCode;
    }

    public void setShadeCode(String shadeCode) {
        this.shadeCode = shadeCode;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Copies all thirty stored fields from the argument in declaration order, replacing every
     * current value; a null argument throws NullPointerException at the first read. On a
     * Realm-managed target these writes need an open write transaction, as with any setter.
     */
    public void setAllData(Formula formula) {
        this.collection = formula.collection;
        this.productCode = formula.productCode;
        this.shadeName = formula.shadeName;
        this.basedOnCanSize = formula.basedOnCanSize;
        this.basedOnUnit = formula.basedOnUnit;
        this.base = formula.base;
        this.colorant1 = formula.colorant1;
        this.quantity1 = formula.quantity1;
        this.colorant2 = formula.colorant2;
        this.quantity2 = formula.quantity2;
        this.colorant3 = formula.colorant3;
        this.quantity3 = formula.quantity3;
        this.colorant4 = formula.colorant4;
        this.quantity4 = formula.quantity4;
        this.colorant5 = formula.colorant5;
        this.quantity5 = formula.quantity5;
        this.colorant6 = formula.colorant6;
        this.quantity6 = formula.quantity6;
        this.colorant7 = formula.colorant7;
        this.quantity7 = formula.quantity7;
        this.colorant8 = formula.colorant8;
        this.quantity8 = formula.quantity8;
        this.colorant9 = formula.colorant9;
        this.quantity9 = formula.quantity9;
        this.colorant10 = formula.colorant10;
        this.quantity10 = formula.quantity10;
        this.formulaDate = formula.formulaDate;
        // The int colour is copied as is, with the other scalar fields, so both objects end up
        // with identical values.
        this.RGB = formula.RGB;
        this.shadeCode = formula.shadeCode;
        this.comments = formula.comments;
    }
}
