/*
 * Defines the license table's column names and CREATE statement, with static hooks that create it
 * and step through upgrades on a caller's SQLiteDatabase.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class LicenseTable {

    public static final String TABLE_LICENSE = "LicenseType";
    public static final String Key_LicenseID = "_id";
    public static final String Key_LicenseMb = "_strlicensemb";
    public static final String Key_LicenseType = "_inlicnsetype";
    public static final String Key_LicenseNo = "_strlicenseno";
    public static final String Key_LicenseDate = "_strlicdate";

    /**
     * Plain CREATE TABLE, without IF NOT EXISTS, so running onCreate on a database that already
     * has this table throws an SQLiteException.
     */
    public static final String tbl_LicenseType = "CREATE TABLE "
            + TABLE_LICENSE + "("
            + Key_LicenseID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Key_LicenseMb + " VARCHAR(10),"
            + Key_LicenseType + " INTEGER DEFAULT 0,"
            + Key_LicenseNo + " VARCHAR(16),"
            + Key_LicenseDate + " VARCHAR(8)" + ");";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(tbl_LicenseType);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { // Upgrading database
        Log.w(LicenseTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will mainten all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            // The loop visits every version step from oldVersion to newVersion - 1, but with no
            // cases each step leaves the table unchanged.
            switch (i) {
            }
        }
    }
}
