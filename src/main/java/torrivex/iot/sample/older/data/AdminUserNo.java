/*
 * Defines the SQLite table that holds an admin phone number and three user phone numbers, each
 * split into an ISD code column and a number column, plus an integer view field. onCreate runs the
 * CREATE statement on the database it is given. onUpgrade only logs, because its version loop has
 * no case that changes the table.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AdminUserNo {

    public static final String TABLE_ADMINUSERNO = "ZbAdminUserNo";

    public static final String Key_NoId = "_id";
    public static final String Key_AdminISD = "_stradminisd";
    public static final String Key_AdminNo = "_stradminno";
    public static final String Key_User1ISD = "_struser1isd";
    public static final String Key_User1No = "_struser1no";
    public static final String Key_User2ISD = "_struser2isd";
    public static final String Key_User2No = "_struser2no";
    public static final String Key_User3ISD = "_struser3isd";
    public static final String Key_User3No = "_struser3no";
    public static final String Key_View = "_inview";


    /**
     * SQLite does not enforce VARCHAR lengths, so the 3 and 10 limits describe the expected ISD
     * and number sizes, but longer strings are still stored.
     */
    public static final String tbl_AdminUserNo = "CREATE TABLE " + TABLE_ADMINUSERNO + "("
            + Key_NoId + " INTEGER PRIMARY KEY,"
            + Key_AdminISD + " VARCHAR(3),"
            + Key_AdminNo + " VARCHAR(10),"
             + Key_User1ISD + " VARCHAR(3),"
             + Key_User1No + " VARCHAR(10),"
            + Key_User2ISD + " VARCHAR(3),"
            + Key_User2No + " VARCHAR(10),"
            + Key_User3ISD + " VARCHAR(3),"
            + Key_User3No + " VARCHAR(10),"
            + Key_View + " INTEGER"
            +");";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(tbl_AdminUserNo);
    }

    // Upgrading database
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        Log.w(AdminUserNo.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will mainten all old data");
        // Every pass falls into the empty default branch, so an upgrade leaves existing rows and
        // columns untouched.
        for (int upgradeTo = oldVersion; upgradeTo < newVersion; upgradeTo++) {
            switch (upgradeTo) {
                default:
                    break;
            }
        }
    }
}
