// Stand-in for Realm (io.realm): names the Realm file, which lives in the files directory of the Context given to Realm.init.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.directory, builder.name).getAbsoluteFile();
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getPath() {
        return file.getPath();
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.context.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        /** A stored class whose fields no longer match its model class is then dropped instead of failing. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * Realm's default rule compacts a file only when much of it is free space. Files written by
         * the stand-in never hold free space, so there is nothing to do.
         */
        public Builder compactOnLaunch() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
