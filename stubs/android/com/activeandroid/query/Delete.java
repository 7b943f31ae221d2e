// Stand-in for ActiveAndroid's Delete (library not served): deletes a model table's rows, all or those matching where.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Delete {
    private TableInfo table;
    private String where;
    private String[] whereArgs;

    public Delete() {
    }

    public Delete from(Class<? extends Model> type) {
        table = TableInfo.get(type);
        return this;
    }

    public Delete where(String clause, Object... args) {
        where = clause;
        whereArgs = From.toSqlArgs(args);
        return this;
    }

    public int execute() {
        return ActiveAndroid.getDatabase().delete(table.getTableName(), where, whereArgs);
    }
}
