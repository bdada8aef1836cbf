/*
 * Declares the SQLite table of alarm transactions, keyed by a text id, with a status, a
 * four-character alarm time and a device serial. onCreate builds it, and onUpgrade only logs
 * because its version loop changes nothing.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AlarmTrans {
    public static final String TABLE_ALMTRANS = "AlarmTransaction";

    public static final String Key_DevAlarmId = "_id";
    public static final String Key_DevStatus = "_devstatus";
    public static final String Key_DevAlarmTime = "_devalarmtime";
    public static final String Key_DevAlarmSr = "_deviceserial";


   /**
    * The primary key is text rather than INTEGER, so it is not an alias of the rowid; status and
    * serial default to 0 when an insert omits them.
    */
   public static final String tbAlarmTransaction =  "create table " + TABLE_ALMTRANS + " ( " +
            Key_DevAlarmId + " VARCHAR(16) primary key ," +
            Key_DevStatus+ " INTEGER DEFAULT 0," +
            Key_DevAlarmTime + " VARCHAR(4)," +
            Key_DevAlarmSr + " INTEGER DEFAULT 0" +
            ");";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(tbAlarmTransaction);
    }

    // Upgrading database
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        Log.w(AlarmTrans.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will mainten all old data");
        for (int upgradeTo = oldVersion; upgradeTo < newVersion; upgradeTo++) {
            switch (upgradeTo) {
                default:
                    break;
            }
        }
    }
}
