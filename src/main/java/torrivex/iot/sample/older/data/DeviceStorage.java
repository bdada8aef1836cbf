/*
 * Holds the device table's schema as column-name constants plus one CREATE statement, with two
 * static hooks that act on a caller's open SQLiteDatabase: onCreate runs the statement, and
 * onUpgrade walks the version steps and alters the table where a step needs it. The port, timer
 * and ADC tables in this package point their device columns at this table's _id through foreign
 * keys, so a device row is the parent of their rows.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeviceStorage {

    /**
     * The child tables build their REFERENCES clauses from this constant, so a new name here
     * carries over to them.
     */
    public static final String TABLE_DEVICE = "ZBDeviceStorage";
    /**
     * Row serial that child tables store as their device reference; AUTOINCREMENT in the CREATE
     * statement stops SQLite from handing a value out again after its row is deleted.
     */
    public static final String Key_DevSr = "_id";
    public static final String Key_DevID = "_devid";
    public static final String Key_DevOnOff = "_intonoff";
    public static final String Key_DigiCurrent = "_rldigicurrent";
    public static final String Key_DigiVoltage = "_rldigivoltage";
    public static final String Key_DevRu = "_intdevru";
    public static final String Key_DevVersion = "_strdevversion";
    public static final String Key_DevType = "_strdevtype";
    public static final String Key_DevPrc = "_intdevprc";
    public static final String Key_DevCoordId= "_devcoordid";
    public static final String Key_DevPic= "_indevpic";
    public static final String Key_DevImg= "_devimage";
    public static final String Key_DevTag = "_strdevtag";
    public static final String Key_SwTag = "_strswtag";
    public static final String Key_OnOffTime = "_stronofftime";
    public static final String Key_AlarmType = "_inalarmtype";
    public static final String Key_AlarmTime = "_stralarmtime";
    public static final String Key_PhaseInfo = "_inphaseinfo";
    public static final String Key_PrPulse = "_inprpulse";
    public static final String Key_PulseVary = "_inpulsevary";
    public static final String Key_IsAlarmOrNot = "_inisalarmornot";
    public static final String Key_RelayUpdate = "_inrelay";
    public static final String Key_DoorSens = "_indoorsens";
    public static final String Key_GensetOilInfo = "_inoilinfo";
    public static final String Key_FutureUse1 = "_strfuture";
    public static final String Key_ADC1Value = "_rladc1value";
    public static final String Key_ADC2Value = "_rladc2value";
    public static final String Key_ADC3Value = "_rladc3value";
    public static final String Key_ADC4Value = "_rladc4value";
    public static final String Key_OilLtr = "_inoilliter";
    public static final String Key_FromWhom = "_infromwhom";

    public static final String Key_SwID = "_strswid";
    public static final String Key_DevButton = "_strdevtag";

    public static final String Key_ForFuture = "_infuture";
    public static final String Key_Latitude = "_latitude";
    public static final String Key_Longitude = "_longitude";
    public static final String Key_FutureUse2 = "_infutureuse";
    public static final String Key_ToggleVal = "_intoggleswitch";

    /**
     * SQLite does not enforce VARCHAR lengths, so sizes such as VARCHAR(16) only document the
     * expected width. Columns marked DEFAULT 0 take 0 when an insert leaves them out, and the NULL
     * columns take null. The closing UNIQUE pair lets one device id hold many switch ids, e.g.
     * (A,1) and (A,2), but a second (A,1) row breaks the constraint. IF NOT EXISTS makes a repeat
     * onCreate a no-op.
     */
    private static final String tbl_DevStorage = "CREATE TABLE IF NOT EXISTS "
            + TABLE_DEVICE + " ("
            + Key_DevSr + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Key_DevID + " VARCHAR(16) NOT NULL ,"
            + Key_SwID + " VARCHAR(4) NOT NULL,"
            + Key_DevOnOff + " INTEGER DEFAULT 0,"
            + Key_ForFuture + " INTEGER DEFAULT 0,"
            + Key_DevType + " INTEGER DEFAULT 0,"
            + Key_DigiCurrent + " REAL DEFAULT 0,"
            + Key_DigiVoltage + " REAL DEFAULT 0,"
            + Key_DevRu + " INTEGER DEFAULT 0,"
            + Key_DevVersion + " VARCHAR(3) NULL,"
            + Key_DevPrc + " INTEGER DEFAULT 0,"
            + Key_DevCoordId + " INTEGER DEFAULT 0,"
            + Key_DevPic + " INTEGER DEFAULT 0, "
            + Key_DevImg + " BLOB,"
            + Key_DevTag + " VARCHAR(16) NULL,"
            + Key_SwTag + " VARCHAR(15) NULL,"
            + Key_OnOffTime + " VARCHAR(12) NULL,"
            + Key_AlarmType + " INTEGER DEFAULT 0,"
            + Key_AlarmTime + " VARCHAR(4) NULL,"
            + Key_PhaseInfo + " INTEGER DEFAULT 0,"
            + Key_PrPulse + " INTEGER DEFAULT 0,"
            + Key_PulseVary + " INTEGER DEFAULT 0,"
            + Key_IsAlarmOrNot + " INTEGER DEFAULT 0,"
            + Key_RelayUpdate + " INTEGER DEFAULT 0,"
            + Key_DoorSens + " INTEGER DEFAULT 0,"
            + Key_GensetOilInfo + " INTEGER DEFAULT 0,"
            + Key_FutureUse1 + " VARCHAR(20) NULL,"
            + Key_FutureUse2 + " INTEGER DEFAULT 0,"
            + Key_ADC1Value + " INTEGER DEFAULT 0,"
            + Key_ADC2Value + " REAL DEFAULT 0,"
            + Key_ADC3Value + " REAL DEFAULT 0,"
            + Key_ADC4Value + " REAL DEFAULT 0,"
            + Key_ToggleVal + " INTEGER DEFAULT 0,"
            + Key_OilLtr + " INTEGER DEFAULT 0,"
            + Key_FromWhom + " INTEGER DEFAULT 0,"
            + Key_Latitude + " VARCHAR(50) NULL,"
            + Key_Longitude + " VARCHAR(50) NULL,"
            + " UNIQUE (" + Key_DevID + ", " + Key_SwID + "));";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(tbl_DevStorage);
    }

    /**
     * Each pass applies the step from version i to i+1, so an upgrade from 2 to 5 visits i = 2, 3
     * and 4, and only i = 3 changes the table. A database already at version 4 or later starts
     * past that case.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { // Upgrading database
        Log.w(DeviceStorage.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will maintain all old data");
        // Upgrading database
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 3: // Do the upgrades necessary to go from version 3 to version 4
                    // ADD COLUMN keeps existing rows and gives each of them null in the new image
                    // column; only upgrades where oldVersion is at most 3 and newVersion is above
                    // 3 reach this line.
                    db.execSQL("ALTER TABLE " + TABLE_DEVICE + " ADD COLUMN " + Key_DevImg + " BLOB DEFAULT NULL;");
                    break;
            }
        }
    }
}
