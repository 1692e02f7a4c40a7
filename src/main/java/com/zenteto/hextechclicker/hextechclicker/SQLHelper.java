/*
 * Opens database.db from the app's assets through SQLiteAssetHelper, at version 1 and with the
 * default cursor factory.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class SQLHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "database.db";
    private static final int DATABASE_VERSION = 1;

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
