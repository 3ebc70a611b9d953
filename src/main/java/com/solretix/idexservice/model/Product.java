/*
 * Stores one product row in Realm with an indexed code, a name and an availability flag. The
 * constructor fills both @Required strings with an empty string, and setAllData overwrites all
 * three fields from another instance.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class Product extends RealmObject {

    @Index
    @Required
    @RealmField(name = "productCode")
    private String productCode;

    @Required
    @RealmField(name = "productName")
    private String productName;

    /**
     * A primitive boolean, so a new product reads as unavailable (false) until setAvailable(true)
     * is called.
     */
    @RealmField(name = "isAvailable")
    private boolean isAvailable;

    public Product() {
        this.productCode = "";
        this.productName = "";
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * Copies all three stored fields from the argument; a null argument throws
     * NullPointerException.
     */
    public void setAllData(Product product) {
        this.productCode = product.productCode;
        this.productName = product.productName;
        this.isAvailable = product.isAvailable;
    }
}
