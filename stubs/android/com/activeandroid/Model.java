// Stand-in for ActiveAndroid's Model (library not served): a row of the table its subclass maps.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    transient Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Updates the row with this id; inserts one when there is no id or no such row.
     */
    public final Long save() {
        TableInfo table = TableInfo.get(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = table.toContentValues(this);
        if (mId == null || db.update(table.getTableName(), values, table.getIdName() + "=?", new String[]{mId.toString()}) == 0) {
            if (mId != null) {
                values.put(table.getIdName(), mId);
            }
            long id = db.insert(table.getTableName(), null, values);
            if (id != -1) {
                mId = id;
            }
        }
        return mId;
    }

    public final void delete() {
        TableInfo table = TableInfo.get(getClass());
        ActiveAndroid.getDatabase().delete(table.getTableName(), table.getIdName() + "=?", new String[]{mId.toString()});
    }
}
