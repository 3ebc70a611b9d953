/*
 * Realm-stored record holding one indexed, required collection name under the column
 * "collectionName". The constructor sets it to "" so a new object starts non-null. setAllData
 * copies the name from another Collection.
 */
package com.solretix.idexservice.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;

public class Collection extends RealmObject {

    @Index
    @Required
    @RealmField(name = "collectionName")
    private String collectionName;

    public Collection() {
        setCollectionName("");
    }

    /**************************
     * GETTERS AND SETTERS
     **************************/

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setAllData(Collection collection) {
        // Copies only the name; a null argument throws a NullPointerException.
        setCollectionName(collection.getCollectionName());
    }
}
