// Stand-in for Realm (io.realm): a thread-confined handle on one Realm file, with serialized write transactions, object creation, upserts and queries.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * As in Realm, getInstance returns the same instance again on the same thread (counting the
 * opens) and close releases it after the last close. Reads outside a transaction see the latest
 * commit and return the stored rows. A write transaction holds the file's writer lock and works on
 * private copies of the tables it touches (objects it reads are copied too), which become the
 * stored tables at commit; read copies left unchanged are put back, so untouched tables are not
 * re-encoded. Setters called on stored objects outside a transaction are not detected (Realm would
 * throw).
 */
public class Realm implements Closeable {
    static volatile Context context;
    private static final ThreadLocal<Map<File, Realm>> THREAD_INSTANCES = ThreadLocal.withInitial(HashMap::new);

    private final RealmStore store;
    private final Thread owner = Thread.currentThread();
    private int opens = 1;
    /** In a write transaction: the tables it has touched. Null otherwise. */
    private Map<ModelClass, List<RealmObject>> working;
    /** In a write transaction: the objects it created or copied, which only it can see, each mapped to the stored row it copies (null for new ones). */
    private Map<RealmObject, RealmObject> own;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Realm.context = context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<File, Realm> instances = THREAD_INSTANCES.get();
        Realm realm = instances.get(configuration.file);
        if (realm != null) {
            realm.opens++;
            return realm;
        }
        realm = new Realm(RealmStore.open(configuration));
        instances.put(configuration.file, realm);
        return realm;
    }

    /** Rewrites the file; false, as in Realm, while an instance is open on it or if writing fails. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return RealmStore.compact(configuration);
    }

    /** Closing the last open of this thread's instance cancels an unfinished transaction. */
    @Override
    public void close() {
        checkThread();
        if (opens == 0 || --opens > 0) {
            return;
        }
        if (working != null) {
            endTransaction();
        }
        THREAD_INSTANCES.get().remove(store.file);
        store.release();
    }

    public void beginTransaction() {
        check();
        if (working != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.file);
        }
        store.writer.lock();
        working = new HashMap<>();
        own = new IdentityHashMap<>();
    }

    public void commitTransaction() {
        check();
        if (working == null) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        try {
            working.forEach((model, rows) -> {
                for (int i = 0; i < rows.size(); i++) {
                    RealmObject original = own.get(rows.get(i));
                    if (original != null && Arrays.equals(model.values(rows.get(i)), model.values(original))) {
                        rows.set(i, original);
                    }
                }
            });
            store.commit(working);
        } finally {
            endTransaction();
        }
    }

    private void endTransaction() {
        working = null;
        own = null;
        store.writer.unlock();
    }

    /** Runs the transaction and commits it; if it throws, cancels it and rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (working != null) {
                endTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        ModelClass model = writable(clazz);
        if (model.primaryKey != null) {
            throw new IllegalStateException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return add(model, model.newInstance());
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        ModelClass model = writable(clazz);
        if (model.primaryKey == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        }
        E object = model.newInstance();
        model.setKey(object, primaryKeyValue);
        Object key = model.key(object);
        if (indexOfKey(model, key) >= 0) {
            throw new RealmPrimaryKeyConstraintException("Attempting to create an object of type '"
                    + clazz.getSimpleName() + "' with an existing primary key value '" + key + "'.");
        }
        return add(model, object);
    }

    /** Stores a copy of the object, replacing the row with the same primary key; returns the stored copy. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        ModelClass model = writable(object.getClass());
        if (model.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        model.checkRequired(object);
        return upsert(model, object);
    }

    /**
     * Stores copies of the objects: by primary key (replacing a row with the same key) for classes
     * that have one, appended otherwise. Null elements and null @Required fields are rejected
     * before anything is stored.
     */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmObject object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
            }
            writable(object.getClass()).checkRequired(object);
        }
        for (RealmObject object : objects) {
            upsert(ModelClass.of(object.getClass()), object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(this, ModelClass.of(clazz));
    }

    /** The rows of a class as this instance sees them: the stored list, or in a transaction its own copy of it. */
    List<RealmObject> rows(ModelClass model) {
        check();
        return working == null ? store.rows(model) : working.computeIfAbsent(model, m -> new ArrayList<>(store.rows(m)));
    }

    /** Row i of rows(model); in a transaction it is first replaced by a private copy, so changes stay unseen until commit. */
    RealmObject row(List<RealmObject> rows, int i, ModelClass model) {
        RealmObject row = rows.get(i);
        if (working != null && !own.containsKey(row)) {
            RealmObject stored = row;
            row = model.copy(stored);
            rows.set(i, row);
            own.put(row, stored);
        }
        return row;
    }

    private ModelClass writable(Class<?> clazz) {
        checkInTransaction();
        return ModelClass.of(clazz);
    }

    private void checkInTransaction() {
        check();
        if (working == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private <E extends RealmObject> E add(ModelClass model, E object) {
        rows(model).add(object);
        own.put(object, null);
        return object;
    }

    private <E extends RealmObject> E upsert(ModelClass model, E object) {
        E copy = model.copy(object);
        int at = model.primaryKey == null ? -1 : indexOfKey(model, model.key(copy));
        if (at < 0) {
            return add(model, copy);
        }
        rows(model).set(at, copy);
        own.put(copy, null);
        return copy;
    }

    private int indexOfKey(ModelClass model, Object key) {
        List<RealmObject> rows = rows(model);
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(model.key(rows.get(i)), key)) {
                return i;
            }
        }
        return -1;
    }

    private void checkThread() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void check() {
        checkThread();
        if (opens == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
