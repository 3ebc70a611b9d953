/*
 * Realm-stored record holding a single indexed, required base colour name under the column "base".
 * The constructor sets it to "" so a new object starts with a non-null value for the required
 * field. setAllData copies that name from another Base.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class Base extends RealmObject {

    @Index
    @Required
    @RealmField(name = "base")
    private String baseColorName;

    public Base() {
        setBaseColorName("");
    }

    /**************************
     * GETTERS AND SETTERS
     **************************/

    public String getBaseColorName() {
        return baseColorName;
    }

    public void setBaseColorName(String baseColorName) {
        this.baseColorName = baseColorName;
    }

    public void setAllData(Base base) {
        // Copies only the name; a null argument throws a NullPointerException.
        setBaseColorName(base.getBaseColorName());
    }
}
