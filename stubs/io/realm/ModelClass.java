// Stand-in for Realm (io.realm): reads and writes the persisted fields of a model class by reflection (the job of Realm's generated proxies).
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelClass {
    private static final Map<Class<?>, ModelClass> CACHE = new ConcurrentHashMap<>();
    private static final List<Class<?>> STORABLE = List.of(String.class,
            Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class,
            boolean.class, byte.class, short.class, int.class, long.class, float.class, double.class);

    final Class<?> type;
    /** Table name: the class name. */
    final String name;
    /** Persisted fields (not static or transient), sorted by name; the column order in the file. */
    final Field[] fields;
    final String[] fieldNames;
    final String[] typeNames;
    /** The @PrimaryKey field, or null. */
    final Field primaryKey;

    static ModelClass of(Class<?> type) {
        return CACHE.computeIfAbsent(type, ModelClass::new);
    }

    private ModelClass(Class<?> type) {
        if (!RealmObject.class.isAssignableFrom(type) || type == RealmObject.class) {
            throw new IllegalArgumentException(type.getName() + " is not part of the schema for this Realm");
        }
        this.type = type;
        name = type.getName();
        fields = Arrays.stream(type.getDeclaredFields())
                .filter(f -> (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0)
                .sorted(Comparator.comparing(Field::getName))
                .toArray(Field[]::new);
        fieldNames = new String[fields.length];
        typeNames = new String[fields.length];
        Field key = null;
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            // Only String and boxed or primitive boolean and number fields are accepted, and any
            // other field type throws IllegalArgumentException when the class is first used; real
            // Realm also stores fields such as Date, byte[] and links to other RealmObjects.
            if (!STORABLE.contains(f.getType())) {
                throw new IllegalArgumentException("Field '" + f.getName() + "' of " + name
                        + " has a type the Realm stand-in does not store: " + f.getType().getName());
            }
            f.setAccessible(true);
            fieldNames[i] = f.getName();
            typeNames[i] = f.getType().getName();
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                key = f;
            }
        }
        primaryKey = key;
    }

    Field field(String fieldName) {
        for (Field f : fields) {
            if (f.getName().equals(fieldName)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    @SuppressWarnings("unchecked")
    <E> E newInstance() {
        try {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an object of " + name, e);
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Object key(Object object) {
        return get(primaryKey, object);
    }

    /** Sets the primary key, converting a Number to the field's integer type as Realm does. */
    void setKey(Object object, Object value) {
        Class<?> t = primaryKey.getType();
        if (value instanceof Number n) {
            if (t == Long.class || t == long.class) value = n.longValue();
            else if (t == Integer.class || t == int.class) value = n.intValue();
            else if (t == Short.class || t == short.class) value = n.shortValue();
            else if (t == Byte.class || t == byte.class) value = n.byteValue();
        }
        if (value == null && primaryKey.isAnnotationPresent(Required.class)) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + primaryKey.getName() + "' to null.");
        }
        set(primaryKey, object, value);
    }

    /** Throws as Realm does when a @Required field of an object being copied in is null. */
    void checkRequired(Object object) {
        for (Field f : fields) {
            if (f.isAnnotationPresent(Required.class) && get(f, object) == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + f.getName() + "' to null.");
            }
        }
    }

    <E> E copy(E object) {
        E copy = newInstance();
        for (Field f : fields) {
            set(f, copy, get(f, object));
        }
        return copy;
    }

    Object[] values(Object object) {
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = get(fields[i], object);
        }
        return values;
    }

    RealmObject fromValues(Object[] values) {
        RealmObject object = newInstance();
        for (int i = 0; i < fields.length; i++) {
            set(fields[i], object, values[i]);
        }
        return object;
    }
}
