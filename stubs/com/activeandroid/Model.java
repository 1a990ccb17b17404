/*
 * Replacement for the ActiveAndroid ORM, which no package registry serves: a row of the table
 * named by the subclass's @Table, with one column for each @Column field and an "Id" key.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model {
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();
    private Long mId;

    public static synchronized TableInfo info(Class<?> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    /**
     * Inserts the row the first time, and updates that same row after.
     */
    public final void save() {
        TableInfo info = info(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.columns) {
                Object value = field.get(this);
                String column = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // ActiveAndroid's save returns the row id as a Long, while this stub's save returns
        // nothing and keeps the id only in mId.
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(info.name, null, values);
        } else {
            ActiveAndroid.getDatabase().update(info.name, values, "Id = ?", new String[]{mId.toString()});
        }
    }

    public static final class TableInfo {
        public final String name;
        final List<Field> columns = new ArrayList<>();
        private final Class<?> type;

        TableInfo(Class<?> type) {
            this.type = type;
            name = type.getAnnotation(Table.class).name();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        columns.add(field);
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns) {
                Class<?> t = field.getType();
                // Only boolean, int and long fields get INTEGER columns here, and every other type
                // gets TEXT, whereas ActiveAndroid stores float and double as REAL and boxed
                // numbers as INTEGER.
                boolean integer = t == boolean.class || t == int.class || t == long.class;
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(integer ? " INTEGER" : " TEXT");
            }
            return sql.append(")").toString();
        }

        /**
         * A new model object holding the cursor's current row.
         */
        public Model load(Cursor cursor) {
            try {
                Model model = (Model) type.getDeclaredConstructor().newInstance();
                model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columns) {
                    int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                    Class<?> t = field.getType();
                    if (t == boolean.class) {
                        field.setBoolean(model, cursor.getInt(index) != 0);
                    } else if (t == int.class) {
                        field.setInt(model, cursor.getInt(index));
                    } else if (t == long.class) {
                        field.setLong(model, cursor.getLong(index));
                    } else {
                        field.set(model, cursor.isNull(index) ? null : cursor.getString(index));
                    }
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
