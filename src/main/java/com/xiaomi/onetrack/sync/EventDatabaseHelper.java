/*
 * Opens the app's event database through SQLiteOpenHelper at schema version 1. The table-creation
 * SQL runs once, when the database file is first created, and upgrades make no changes.
 */
package com.xiaomi.onetrack.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import mimo_1011.strings.cipher.XorCipher;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = XorCipher.decode(new byte[]{}, "");
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created at an older
     * version.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TEXT_KEY_A = XorCipher.decode(new byte[]{}, "");
    public static final String TEXT_KEY_B = XorCipher.decode(new byte[]{}, "");
    public static final String TEXT_KEY_C = XorCipher.decode(new byte[]{}, "");
    public static final String TEXT_KEY_D = XorCipher.decode(new byte[]{}, "");
    public static final String TEXT_KEY_E = XorCipher.decode(new byte[]{}, "");
    public static final String TEXT_KEY_F = XorCipher.decode(new byte[]{}, "");
    public static final String TEXT_KEY_G = XorCipher.decode(new byte[]{}, "");

    /**
     * Executed only from onCreate.
     */
    public static final String CREATE_TABLE_SQL = XorCipher.decode(new byte[]{}, "");

    public EventDatabaseHelper(Context context) {
        // A null cursor factory makes SQLiteOpenHelper use the default cursor.
        super(context, XorCipher.decode(new byte[]{}, ""), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database does not exist yet, on the first
        // getReadableDatabase or getWritableDatabase.
        db.execSQL(CREATE_TABLE_SQL);
        Log.d(TAG, XorCipher.decode(new byte[]{}, ""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
