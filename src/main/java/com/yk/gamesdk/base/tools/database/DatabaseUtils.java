package com.yk.gamesdk.base.tools.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's user database: one table, sdk_user, holding the users that SdkUser describes.
 */
public class DatabaseUtils {
    private static final String TABLE_USER = "sdk_user";

    private static SQLiteOpenHelper helper;

    /**
     * Creates the database and its table on first use, then opens it for writing.
     */
    public static void initHelper(Application application, String name) {
        helper = new SQLiteOpenHelper(application, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_USER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " login_name TEXT, phone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        helper.getWritableDatabase();
    }
}
