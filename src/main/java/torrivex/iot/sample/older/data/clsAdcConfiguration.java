/*
 * Defines a per-device ADC settings table that holds high, low and res values for four channels
 * plus status, order, cut-off and tank capacity, with static hooks that create it and step through
 * upgrades. Each row points at a DeviceStorage row by its _id, so the settings are removed with
 * their device when foreign keys are enforced.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class clsAdcConfiguration {

    public static final String tblADC_NAME = "ZBAdcConfig";

    public static final String Key_Ser_NO = "_id";
    /**
     * Stores a DeviceStorage _id; there is no UNIQUE constraint, so more than one settings row may
     * refer to the same device.
     */
    public static final String Key_AdcDevSr = "_inserno";
    public static final String Key_Adc1High = "_inhighval";
    public static final String Key_Adc1Low = "_inlowval";
    public static final String Key_Adc1Res = "_inresval";
    public static final String Key_Adc2High = "_inhigh1val";
    public static final String Key_Adc2Low = "_inlow1val";
    public static final String Key_Adc2Res = "_inres1val";
    public static final String Key_Adc3High = "_inhigh2val";
    public static final String Key_Adc3Low = "_inlow2val";
    public static final String Key_Adc3Res = "_inres2val";
    public static final String Key_Adc4High = "_inhigh3val";
    public static final String Key_Adc4Low = "_inlow3val";
    public static final String Key_Adc4Res = "_inres3val";
    public static final String Key_AdcWtStatus = "_instatus";
    public static final String Key_AdcOrder = "_inorder";
    public static final String Key_AdcCutOff = "_incutoff";
    public static final String Key_TankCap = "_intankcap";

    /**
     * Columns are created in the order written here, not the order of the constants above (for
     * example, channel 2's high value comes before channel 1's low), so code that reads a cursor
     * by index must follow this order, while reading by column name does not depend on it. IF NOT
     * EXISTS keeps a repeat onCreate from failing.
     */
    public static final String tbl_AdcConfig = "CREATE TABLE IF NOT EXISTS " + tblADC_NAME + "("
            + Key_Ser_NO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Key_AdcDevSr + " INTEGER DEFAULT 0,"
            + Key_Adc1High + " INTEGER DEFAULT 0,"
            + Key_Adc2High + " INTEGER DEFAULT 0,"
            + Key_Adc1Low + " INTEGER DEFAULT 0,"
            + Key_Adc2Low + " INTEGER DEFAULT 0,"
            + Key_Adc1Res + " INTEGER DEFAULT 0,"
            + Key_Adc2Res + " INTEGER DEFAULT 0,"
            + Key_AdcCutOff + " INTEGER DEFAULT 0,"
            + Key_Adc3High + " INTEGER DEFAULT 0,"
            + Key_Adc3Low + " INTEGER DEFAULT 0,"
            + Key_Adc3Res + " INTEGER DEFAULT 0,"
            + Key_Adc4High + " INTEGER DEFAULT 0,"
            + Key_Adc4Low + " INTEGER DEFAULT 0,"
            + Key_Adc4Res + " INTEGER DEFAULT 0,"
            + Key_AdcWtStatus + " INTEGER DEFAULT 0,"
            + Key_AdcOrder + " INTEGER DEFAULT 0,"
            + Key_TankCap + " INTEGER DEFAULT 0,"
            + "FOREIGN KEY(" + Key_AdcDevSr + ") REFERENCES " + DeviceStorage.TABLE_DEVICE + "(" + DeviceStorage.Key_DevSr + ") ON DELETE CASCADE);";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(tbl_AdcConfig);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// Upgrading database
        Log.w(clsAdcConfiguration.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will mainten all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
            }
        }
    }
}
