// Stand-in for ActiveAndroid's Configuration (library not served): database name, version and model classes.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;
    final List<Class<? extends Model>> modelClasses;

    private Configuration(Builder builder) {
        context = builder.context;
        databaseName = builder.databaseName;
        databaseVersion = builder.databaseVersion;
        modelClasses = new ArrayList<>(builder.modelClasses);
    }

    public static class Builder {
        private final Context context;
        /**
         * Left null unless set, which SQLiteOpenHelper treats as an in-memory database, whereas
         * ActiveAndroid falls back to the manifest's AA_DB_NAME or to Application.db.
         */
        private String databaseName;
        private int databaseVersion = 1;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        public Builder addModelClass(Class<? extends Model> modelClass) {
            modelClasses.add(modelClass);
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}
