package com.briverex.lnzwfw.tzxm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens (creating it on first launch) the app-private database "tzxm.db". No code reads tables
 * from it, so it is created empty.
 */
public class DBManager {
    public static final String DB_NAME = "tzxm.db";
    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
