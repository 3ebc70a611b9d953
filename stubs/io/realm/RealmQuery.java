// Stand-in for Realm (io.realm): a query over one class's rows: equalTo on String and Long fields, distinct, findFirst and findAll.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/** Field names are the Java field names. Conditions filter first; then each distinct keeps the first row per value, in row order. */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final ModelClass model;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private final List<Field> distinct = new ArrayList<>();

    RealmQuery(Realm realm, ModelClass model) {
        this.realm = realm;
        this.model = model;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = model.field(fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected "
                    + field.getType().getSimpleName() + ".");
        }
        conditions.add(row -> Objects.equals(ModelClass.get(field, row), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = model.field(fieldName);
        // Only Long and long fields pass this check here; real Realm treats byte, short, int and
        // long fields all as integer columns and accepts a Long value for any of them.
        if (field.getType() != Long.class && field.getType() != long.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was INTEGER, expected "
                    + field.getType().getSimpleName() + ".");
        }
        conditions.add(row -> Objects.equals(ModelClass.get(field, row), value));
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        distinct.add(model.field(fieldName));
        return this;
    }

    public E findFirst() {
        List<E> found = find(1);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find(Integer.MAX_VALUE));
    }

    @SuppressWarnings("unchecked")
    private List<E> find(int limit) {
        List<RealmObject> rows = realm.rows(model);
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < rows.size() && (hits.size() < limit || !distinct.isEmpty()); i++) {
            RealmObject row = rows.get(i);
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                hits.add(i);
            }
        }
        for (Field field : distinct) {
            Set<Object> seen = new HashSet<>();
            List<Integer> kept = new ArrayList<>();
            for (int i : hits) {
                if (seen.add(ModelClass.get(field, rows.get(i)))) {
                    kept.add(i);
                }
            }
            hits = kept;
        }
        List<E> found = new ArrayList<>();
        for (int i : hits.subList(0, Math.min(limit, hits.size()))) {
            found.add((E) realm.row(rows, i, model));
        }
        return found;
    }
}
