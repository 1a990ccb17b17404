/*
 * Replacement for the ActiveAndroid ORM, which no package registry serves: opens the SQLite
 * database, makes a table for every model class, and runs transactions on it.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /**
     * A second call for the same context keeps the database already open.
     */
    public static synchronized void initialize(final Configuration configuration) {
        if (sHelper != null && sContext == configuration.context) {
            return;
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = configuration.context;
        sHelper = new SQLiteOpenHelper(configuration.context, DATABASE_NAME, null, 1) {
            // Tables are made on each open, not on create; unlike ActiveAndroid, this stub runs no
            // migration scripts.
            @Override
            public void onOpen(SQLiteDatabase db) {
                for (Class<? extends Model> modelClass : configuration.modelClasses) {
                    db.execSQL(Model.info(modelClass).createSql());
                }
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void initialize(Context context) {
        initialize(new Configuration.Builder(context).create());
    }

    public static SQLiteDatabase getDatabase() {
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
