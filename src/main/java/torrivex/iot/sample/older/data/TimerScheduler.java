/*
 * Defines the timer table, where each row ties a timer id, state, type, occurrence, action and
 * action time to a device serial, and offers static hooks that create it and step through upgrades
 * on a caller's SQLiteDatabase.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TimerScheduler {
    public static final String TABLE_TIMER = "tblTimerScheduler";
    public static final String KEY_TMRSERIAL = "_id";
    public static final String KEY_TMRID = "_timerid";
    public static final String KEY_DEVSERIAL = "_devserial";
    public static final String KEY_TMRSTATE = "_timerstate";
    public static final String KEY_TMRTYPE = "_timertype";
    public static final String KEY_TMRSCHD = "_tmrorschd";
    public static final String KEY_TMROCC = "_occurance";
    public static final String KEY_TMRACT = "_timeract";
    public static final String KEY_ACTTMR = "_acttime";
    public static final String KEY_TMRFREF1 = "_tmfutur1";
    public static final String KEY_TMRFREF2 = "_tmfuture2";
    public static final String KEY_TMRREMARKS = "_description";

    /**
     * NOT NULL DEFAULT 0 gives 0 to an omitted value but rejects an explicit null. The UNIQUE pair
     * makes timer ids unique per device only: device 7 may hold timer 1 and so may device 8, yet a
     * second (7, 1) row breaks the constraint. With foreign-key enforcement on, deleting a device
     * row also deletes its timers. IF NOT EXISTS makes a repeat onCreate a no-op.
     */
    public static final String TABLE_CREATE ="CREATE TABLE IF NOT EXISTS " + TABLE_TIMER + " (" +
                KEY_TMRSERIAL +" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                KEY_TMRID +" INTEGER NOT NULL DEFAULT 0,"+
                KEY_DEVSERIAL+" INTEGER NOT NULL DEFAULT 0,"+
                KEY_TMRSTATE+" INTEGER NOT NULL DEFAULT 0,"+
                KEY_TMRTYPE +" INTEGER NOT NULL DEFAULT 0,"+
                KEY_TMRSCHD +" INTEGER NOT NULL DEFAULT 0,"+
                KEY_TMROCC +" INTEGER NOT NULL DEFAULT 0,"+
                KEY_TMRACT +" INTEGER NOT NULL DEFAULT 0,"+
                KEY_ACTTMR+" VARCHAR(10),"+
                KEY_TMRFREF1 +" INTEGER NOT NULL DEFAULT 0,"+
                KEY_TMRFREF2+" VARCHAR(20),"+
                KEY_TMRREMARKS+" TEXT," +
                " UNIQUE (" + KEY_DEVSERIAL + ", " + KEY_TMRID + "), "+
                "FOREIGN KEY(" + KEY_DEVSERIAL + ") REFERENCES "+ DeviceStorage.TABLE_DEVICE + "(" + DeviceStorage.Key_DevSr + ") ON DELETE CASCADE" +
                ");";


    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { // Upgrading database
        Log.w(TimerScheduler.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will maintain all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
            }
        }
    }

}
