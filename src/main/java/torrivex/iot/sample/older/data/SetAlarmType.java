/*
 * Defines a small alarm table that pairs an alarm-type string with an integer status, with static
 * hooks that create it and step through upgrades.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SetAlarmType {

    public static final String TABLE_SETALARMTYPE = "AlarmForDialog";
    public static final String Key_Aid = "_id";
    public static final String Key_DevAlmTyp = "_alarmtype";
    public static final String Key_DevAlmSt = "_alarmstatus";

    /**
     * Status takes 0 when an insert omits it; the plain CREATE TABLE fails if the table already
     * exists.
     */
    public static final String tbAlarmDialog = "CREATE TABLE " + TABLE_SETALARMTYPE + " (" + Key_Aid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                            + Key_DevAlmTyp + " varchar(15)," + Key_DevAlmSt + " INTEGER DEFAULT 0" + ");";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(tbAlarmDialog);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { // Upgrading database
        Log.w(SetAlarmType.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will mainten all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            // No version step has a case, so upgrades leave this table as it is.
            switch (i) {
            }
        }
    }
}
