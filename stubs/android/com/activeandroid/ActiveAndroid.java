// Stand-in for ActiveAndroid's entry point (library not served): opens the SQLite database of a Configuration.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Configuration configuration) {
        sHelper = new SQLiteOpenHelper(configuration.context, configuration.databaseName, null, configuration.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> type : configuration.modelClasses) {
                    db.execSQL(TableInfo.get(type).createSql());
                }
            }

            // Upgrades only create tables that do not exist and add missing columns, whereas
            // ActiveAndroid also runs the SQL migration scripts in assets/migrations.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<? extends Model> type : configuration.modelClasses) {
                    TableInfo table = TableInfo.get(type);
                    db.execSQL(table.createSql());
                    table.addMissingColumns(db);
                }
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
