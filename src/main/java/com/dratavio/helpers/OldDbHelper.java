/*
 * getToken returns the "token" column of the first "user" row. It returns null when the table is
 * empty or the query throws. removeOldDatabase drops that table, and its plain DROP TABLE throws
 * if the table is absent.
 */
package com.dratavio.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "DrataVioDataBase" file at version 3 only to read its "user" table. onCreate and
 * onUpgrade create and change nothing.
 */
public class OldDbHelper extends SQLiteOpenHelper {
    public static final int VERSION = 3;


    public OldDbHelper(Context context) {
        super(context, "DrataVioDataBase", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getToken(){
        String token = null;

        try {

            // If the file is missing, the empty onCreate leaves no tables, so the query throws and
            // getToken falls through to null.
            SQLiteDatabase db = getWritableDatabase();

            Cursor c = db.query("user", null, null, null, null, null, null);
            try {
                if(c.moveToFirst()) {
                    token = c.getString(c.getColumnIndex("token"));
                }
            } finally {
                // Closing in finally releases the cursor even when reading the column fails.
                c.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return token;
    }

    public void removeOldDatabase() {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DROP TABLE user");
    }
}
