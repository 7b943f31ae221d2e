// Stand-in for ActiveAndroid's table mapping (library not served): a model class's table, id column and @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table.name();
        idName = table.id();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    sqlType(field.getType());
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    public static synchronized TableInfo get(Class<? extends Model> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /**
     * Only these types map to columns, and any other field type throws as early as TableInfo.get,
     * whereas ActiveAndroid also stores enums as TEXT, byte arrays as BLOB and Model references as
     * INTEGER ids.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Column type not supported: " + t.getName());
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
            // Only UNIQUE is written, with SQLite's default conflict handling, whereas
            // ActiveAndroid also emits NOT NULL, lengths, conflict clauses and foreign keys from
            // its Column annotation.
            if (field.getAnnotation(Column.class).unique()) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(')').toString();
    }

    /**
     * Adds the columns of fields that an older version of the table lacks (SQLite cannot add them UNIQUE).
     */
    void addMissingColumns(SQLiteDatabase db) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(columnName(field).toLowerCase())) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName(field) + " " + sqlType(field.getType()));
            }
        }
    }

    ContentValues toContentValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                String name = columnName(field);
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Short) {
                    values.put(name, (Short) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    values.put(name, ((Date) value).getTime());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Builds a model from the cursor's current row through the model's public no-arg constructor.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            // Every row yields a new instance, whereas ActiveAndroid reuses the instance it has
            // cached for the same model class and id.
            T model = (T) type.getConstructor().newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(idName));
            for (Field field : fields) {
                int i = cursor.getColumnIndexOrThrow(columnName(field));
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else {
                    field.set(model, new Date(cursor.getLong(i)));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
