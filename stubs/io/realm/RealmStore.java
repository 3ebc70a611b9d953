// Stand-in for Realm (io.realm): the committed data of one Realm file, shared by every instance open on it in this JVM, and the file format.
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * File format (DataOutputStream): the UTF string FORMAT, the number of tables, then per table its
 * class name, its field count, each field's name and Java type name, its row count and every
 * row's values in field order (fields sorted by name). A value is a tag byte (0 null, 1 String, 2 Boolean, 3 Byte,
 * 4 Short, 5 Integer, 6 Long, 7 Float, 8 Double) followed by the value (a String as an int
 * byte count and UTF-8 bytes).
 */
final class RealmStore {
    private static final String FORMAT = "io.realm stand-in store, format 1";
    /** Stores with at least one open Realm instance, by file; the last close drops the store, the next open reads the file again. */
    private static final Map<File, RealmStore> OPEN = new HashMap<>();

    /** A table as read from the file, kept as values until its model class is first used. */
    private record Raw(String[] fieldNames, String[] typeNames, List<Object[]> rows, byte[] encoded) {
    }

    private static final class Table {
        final ModelClass model;
        final List<RealmObject> rows;
        /** The table as written to the file, kept so that saves only encode the tables a commit changed. */
        byte[] encoded;

        Table(ModelClass model, List<RealmObject> rows, byte[] encoded) {
            this.model = model;
            this.rows = rows;
            this.encoded = encoded;
        }
    }

    final File file;
    /** Held by the one write transaction allowed on the file at a time. */
    final ReentrantLock writer = new ReentrantLock(true);
    private final boolean deleteIfMigrationNeeded;
    private int instances;
    /** Committed tables by class name. A committed row list is never changed: a commit puts in new lists. */
    private Map<String, Table> tables = new HashMap<>();
    private final Map<String, Raw> unread = new HashMap<>();

    static RealmStore open(RealmConfiguration config) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(config.file);
            if (store == null) {
                store = new RealmStore(config);
                OPEN.put(config.file, store);
            }
            store.instances++;
            return store;
        }
    }

    void release() {
        synchronized (OPEN) {
            if (--instances == 0) {
                OPEN.remove(file);
            }
        }
    }

    /** Rewrites the file as Realm.compactRealm does; false if an instance is open on it or a file operation fails. */
    static boolean compact(RealmConfiguration config) {
        synchronized (OPEN) {
            if (OPEN.containsKey(config.file)) {
                return false;
            }
            try {
                RealmStore store = new RealmStore(config);
                store.save(store.tables);
                return true;
            } catch (UncheckedIOException e) {
                return false;
            }
        }
    }

    private RealmStore(RealmConfiguration config) {
        file = config.file;
        deleteIfMigrationNeeded = config.deleteRealmIfMigrationNeeded;
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file), 1 << 16))) {
            if (!FORMAT.equals(in.readUTF())) {
                throw new IOException("not a file written by the Realm stand-in");
            }
            for (int t = in.readInt(); t > 0; t--) {
                String className = in.readUTF();
                int n = in.readInt();
                String[] fieldNames = new String[n];
                String[] typeNames = new String[n];
                for (int i = 0; i < n; i++) {
                    fieldNames[i] = in.readUTF();
                    typeNames[i] = in.readUTF();
                }
                List<Object[]> rows = new ArrayList<>();
                for (int r = in.readInt(); r > 0; r--) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = readValue(in);
                    }
                    rows.add(row);
                }
                unread.put(className, new Raw(fieldNames, typeNames, rows, encode(className, fieldNames, typeNames, rows)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read Realm file " + file, e);
        }
    }

    /** The committed rows of a class; the caller must not change the list. */
    synchronized List<RealmObject> rows(ModelClass model) {
        Table table = tables.get(model.name);
        if (table == null) {
            table = materialize(model, unread.get(model.name));
            unread.remove(model.name);
            tables.put(model.name, table);
        }
        return table.rows;
    }

    private Table materialize(ModelClass model, Raw raw) {
        List<RealmObject> rows = new ArrayList<>();
        if (raw == null) {
            return new Table(model, rows, null);
        }
        if (!Arrays.equals(raw.fieldNames, model.fieldNames) || !Arrays.equals(raw.typeNames, model.typeNames)) {
            if (deleteIfMigrationNeeded) {
                return new Table(model, rows, null);
            }
            throw new RealmMigrationNeededException(file.getPath(), "The fields of " + model.name
                    + " differ from the stored ones " + Arrays.toString(raw.fieldNames));
        }
        for (Object[] values : raw.rows) {
            rows.add(model.fromValues(values));
        }
        return new Table(model, rows, raw.encoded);
    }

    /** Makes a transaction's tables the committed ones and writes the whole store to the file. */
    synchronized void commit(Map<ModelClass, List<RealmObject>> touched) {
        Map<String, Table> next = new HashMap<>(tables);
        touched.forEach((model, rows) -> {
            Table old = next.get(model.name);
            if (old == null || !sameObjects(old.rows, rows)) {
                next.put(model.name, new Table(model, rows, null));
            }
        });
        save(next);
        tables = next;
    }

    private static boolean sameObjects(List<RealmObject> a, List<RealmObject> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void save(Map<String, Table> tables) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            Files.createDirectories(file.getParentFile().toPath());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp), 1 << 16))) {
                out.writeUTF(FORMAT);
                out.writeInt(tables.size() + unread.size());
                for (Table table : tables.values()) {
                    if (table.encoded == null) {
                        ModelClass model = table.model;
                        table.encoded = encode(model.name, model.fieldNames, model.typeNames,
                                table.rows.stream().map(model::values).toList());
                    }
                    out.write(table.encoded);
                }
                for (Raw raw : unread.values()) {
                    out.write(raw.encoded);
                }
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            tmp.delete();
            throw new UncheckedIOException("Cannot write Realm file " + file, e);
        }
    }

    private static byte[] encode(String className, String[] fieldNames, String[] typeNames, List<Object[]> rows)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(className);
        out.writeInt(fieldNames.length);
        for (int i = 0; i < fieldNames.length; i++) {
            out.writeUTF(fieldNames[i]);
            out.writeUTF(typeNames[i]);
        }
        out.writeInt(rows.size());
        for (Object[] row : rows) {
            for (Object value : row) {
                writeValue(out, value);
            }
        }
        return bytes.toByteArray();
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof String s) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            out.writeByte(1);
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (value instanceof Boolean b) {
            out.writeByte(2);
            out.writeBoolean(b);
        } else if (value instanceof Byte b) {
            out.writeByte(3);
            out.writeByte(b);
        } else if (value instanceof Short s) {
            out.writeByte(4);
            out.writeShort(s);
        } else if (value instanceof Integer i) {
            out.writeByte(5);
            out.writeInt(i);
        } else if (value instanceof Long l) {
            out.writeByte(6);
            out.writeLong(l);
        } else if (value instanceof Float f) {
            out.writeByte(7);
            out.writeFloat(f);
        } else {
            out.writeByte(8);
            out.writeDouble((Double) value);
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        int tag = in.readByte();
        return switch (tag) {
            case 0 -> null;
            case 1 -> {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                yield new String(bytes, StandardCharsets.UTF_8);
            }
            case 2 -> in.readBoolean();
            case 3 -> in.readByte();
            case 4 -> in.readShort();
            case 5 -> in.readInt();
            case 6 -> in.readLong();
            case 7 -> in.readFloat();
            case 8 -> in.readDouble();
            default -> throw new IOException("unknown value tag " + tag);
        };
    }
}
