// Stand-in for ActiveAndroid: holds one SQLite database ("app.db") and its transactions. Not the real library.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    public static final String DATABASE_NAME = "app.db";

    private static SQLiteOpenHelper helper;
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /**
     * Opens a fresh database for this context; an earlier one is closed first.
     */
    public static synchronized void initialize(Context context) {
        dispose();
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * Commits when marked successful, otherwise rolls back.
     */
    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
