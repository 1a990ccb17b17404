/*
 * Replacement for the ActiveAndroid ORM, which no package registry serves: the table, where
 * clause (its arguments bound as parameters) and order of a Select or Delete.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        for (Object arg : args) {
            mArguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * A Select gives its rows as new model objects; a Delete removes them and gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        String table = Model.info(mType).name;
        String[] args = mArguments.toArray(new String[0]);
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(table, mWhere, args);
            return rows;
        }
        Cursor cursor = ActiveAndroid.getDatabase().query(table, null, mWhere, args, null, null, mOrderBy);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.info(mType).load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        // This reads every matching row and keeps the first; ActiveAndroid limits the query to one
        // row.
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
