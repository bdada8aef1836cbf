/*
 * Describes a per-device port table, where each row holds high and low strings plus a title for
 * four ports and is tied to one device row by serial. Static onCreate and onUpgrade run its schema
 * against a caller's SQLiteDatabase, and the foreign key reuses DeviceStorage's table and key
 * names.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PortConfiguration {
    public static final String TABLE_PORTCONFIG = "ZbPortConfiguration";

    public static final String Key_SerialNo = "_id";
    /**
     * Holds a DeviceStorage _id value; nothing in the schema makes it unique, so several port rows
     * can name the same device.
     */
    public static final String Key_DeviceSerial = "_indevicesr";
    public static final String Key_Port1High = "_strport1high";
    public static final String Key_Port1Low = "_strport1low";
    public static final String Key_Port2High = "_strport2high";
    public static final String Key_Port2Low = "_strport2low";
    public static final String Key_Port3High = "_strport3high";
    public static final String Key_Port3Low = "_strport3low";
    public static final String Key_Port4High = "_strport4high";
    public static final String Key_Port4Low = "_strport4low";
    public static final String Key_Port1Title = "_port1title";
    public static final String Key_Port2Title = "_port2title";
    public static final String Key_Port3Title = "_port3title";
    public static final String Key_Port4Title = "_port4title";


    public static final String tbl_PortConfig = "CREATE TABLE "
            + TABLE_PORTCONFIG + "("
            + Key_SerialNo + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Key_DeviceSerial + " INTEGER ,"
            + Key_Port1High + " VARCHAR(20),"
            + Key_Port1Low + " VARCHAR(20),"
            + Key_Port2High + " VARCHAR(20),"
            + Key_Port2Low + " VARCHAR(20),"
            + Key_Port3High + " VARCHAR(20),"
            + Key_Port3Low + " VARCHAR(20),"
            + Key_Port4High + " VARCHAR(20),"
            + Key_Port4Low + " VARCHAR(20),"
            + Key_Port1Title + " VARCHAR(15),"
            + Key_Port2Title + " VARCHAR(15),"
            + Key_Port3Title + " VARCHAR(15),"
            + Key_Port4Title + " VARCHAR(15),"
            + "FOREIGN KEY(" + Key_DeviceSerial + ") REFERENCES " + DeviceStorage.TABLE_DEVICE + "(" + DeviceStorage.Key_DevSr + ") ON DELETE CASCADE);";



    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(tbl_PortConfig);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { // Upgrading database
        Log.w(PortConfiguration.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will mainten all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            // Steps through versions like the other tables; with no cases, no step alters this
            // table.
            switch (i) {
            }
        }
    }
}
