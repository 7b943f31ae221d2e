// Stand-in for ActiveAndroid's From (library not served): the where/order of a Select, run against SQLite.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class From<T extends Model> {
    private final TableInfo table;
    private String where;
    private String[] whereArgs;
    private String orderBy;

    From(Class<T> type) {
        table = TableInfo.get(type);
    }

    /**
     * Each call replaces the previous clause and arguments, whereas ActiveAndroid's From joins
     * repeated where calls with AND.
     */
    public From<T> where(String clause, Object... args) {
        where = clause;
        whereArgs = toSqlArgs(args);
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public List<T> execute() {
        return query(null);
    }

    public T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(ActiveAndroid.getDatabase(), table.getTableName(), where, whereArgs);
    }

    private List<T> query(String limit) {
        Cursor cursor = ActiveAndroid.getDatabase().query(table.getTableName(), null, where, whereArgs, null, null, orderBy, limit);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(table.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    static String[] toSqlArgs(Object[] args) {
        String[] sqlArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                sqlArgs[i] = (Boolean) arg ? "1" : "0";
            } else if (arg instanceof Date) {
                sqlArgs[i] = String.valueOf(((Date) arg).getTime());
            } else {
                sqlArgs[i] = String.valueOf(arg);
            }
        }
        return sqlArgs;
    }
}
