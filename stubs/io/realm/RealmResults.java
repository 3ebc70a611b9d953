// Stand-in for Realm (io.realm): the read-only list of objects a query found (a snapshot taken when the query ran, not a live view).
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements RandomAccess {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
