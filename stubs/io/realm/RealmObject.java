// Stand-in for Realm (io.realm): base class of the model classes; the stand-in keeps plain instances of them as its rows.
package io.realm;

public abstract class RealmObject {
}
