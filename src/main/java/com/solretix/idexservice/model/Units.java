/*
 * Stores one unit row in Realm keyed by a Long primary key, with a dispense unit name, a Double
 * ratio and a reference unit name. Unlike the other models here, the constructor sets nothing, so
 * every field starts null even though each is @Required.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class Units extends RealmObject {

    @Index
    @PrimaryKey
    @Required
    @RealmField(name = "id")
    private Long id;

    @Required
    private String dispenseUnit;

    @Required
    private Double ratio;

    @Required
    private String referenceUnit;

    public Units() {

    }

    /**
     * Reads the argument through its getters rather than its fields and copies all four values,
     * including the primary key id.
     */
    public void setAllData(Units units) {
        this.id = units.getId();
        this.dispenseUnit = units.getDispenseUnit();
        this.ratio = units.getRatio();
        this.referenceUnit = units.getReferenceUnit();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDispenseUnit() {
        return dispenseUnit;
    }

    public void setDispenseUnit(String dispenseUnit) {
        this.dispenseUnit = dispenseUnit;
    }

    /**
     * Returns the boxed value, so unboxing it before it has been set throws NullPointerException.
     */
    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getReferenceUnit() {
        return referenceUnit;
    }

    public void setReferenceUnit(String referenceUnit) {
        this.referenceUnit = referenceUnit;
    }
}
