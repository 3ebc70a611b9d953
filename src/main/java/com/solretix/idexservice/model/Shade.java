/*
 * Stores one shade row in Realm pairing an indexed name with a code; both are @Required, so the
 * constructor sets them to empty strings, and setAllData copies both from another instance.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class Shade extends RealmObject {

    /**
     * Indexed so queries by shade name can use the index instead of scanning every row.
     */
    @Index
    @Required
    @RealmField(name = "shadeName")
    private String shadeName;

    @Required
    @RealmField(name = "shadeCode")
    private String shadeCode;

    public Shade() {
        this.shadeName = "";
        this.shadeCode = "";
    }

    public String getShadeName() {
        return shadeName;
    }

    public void setShadeName(String shadeName) {
        this.shadeName = shadeName;
    }

    public String getShadeCode() {
        return shadeCode;
    }

    public void setShadeCode(String shadeCode) {
        this.shadeCode = shadeCode;
    }

    /**
     * Overwrites both fields with the argument's values; a null argument throws
     * NullPointerException.
     */
    public void setAllData(Shade shade) {
        this.shadeName = shade.shadeName;
        this.shadeCode = shade.shadeCode;
    }
}
