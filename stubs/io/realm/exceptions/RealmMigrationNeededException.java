// Stand-in for Realm (io.realm): thrown when a stored class's fields differ from the model class and the configuration does not allow deleting it.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
