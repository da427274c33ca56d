/*
 * Creates the app's SQLite database with one user_info table that holds a phone and a uid per row.
 * Android's SQLiteOpenHelper runs onCreate the first time the database is opened on a device.
 */
package com.galnedex.easyclass.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "EASY_CLASS";

    /**
     * Each row gets an auto-incremented id. Neither phone nor uid is constrained, so either may be
     * null.
     */
    private static final String SQL_CREATE="create table user_info(id integer primary key autoincrement,phone varchar(60),uid varchar(30))";
    private  static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
