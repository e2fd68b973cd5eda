/*
 * Opens the app's local SQLite database under a fixed name and version. Both lifecycle hooks leave
 * the schema untouched, so raising DB_VERSION alone changes no existing table.
 */
package com.jalvibex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：表由DBAdapter按IBean类创建
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "jalvibex.db";
    public static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
