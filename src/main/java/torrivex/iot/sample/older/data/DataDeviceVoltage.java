/*
 * Defines the SQLite table of electrical readings per device: three voltages, three currents,
 * three power factors, energy, frequency, thresholds, a cut-off value, an hourly-update flag, a
 * short command and a meter type. Each row is tied to a ZBDeviceStorage row through its device
 * serial. onCreate builds the full current table. onUpgrade adds, one version at a time, the
 * columns that older databases were created without.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataDeviceVoltage {

    public static final String tblDeviceVoltage = "ZBDeviceVoltage";

    /**
     * AUTOINCREMENT in the CREATE statement keeps SQLite from reusing the ids of deleted rows.
     */
    public static final String Key_SerialNo = "_id";
    /**
     * Holds the _id of the owning ZBDeviceStorage row. Deleting that row removes its readings
     * through ON DELETE CASCADE, which SQLite applies only when foreign key enforcement is on for
     * the connection.
     */
    public static final String Key_DeviceSerial = "_devsr";
    public static final String Key_SlaveId = "_slvid";
    public static final String Key_RegisterId = "_regid";
    public static final String Key_RegisterNo = "_regno";
    public static final String Key_dvVoltage1 = "_volt1";
    public static final String Key_dvVoltage2 = "_volt2";
    public static final String Key_dvVoltage3 = "_volt3";
    public static final String Key_dvCurrent1 = "_crnt1";
    public static final String Key_dvCurrent2 = "_crnt2";
    public static final String Key_dvCurrent3 = "_crnt3";
    public static final String Key_dvKWH = "_kilowatt";
    public static final String Key_dvVoltageThres = "_volthres";
    public static final String Key_dvCurrentThres = "_curthres";
    public static final String Key_CurrentCtOff = "_rlctoff";
    public static final String Key_IsHourlyUpdate = "_inhoulyupdate";
    public static final String Key_dvFPF1 = "_pf1";
    public static final String Key_dvFPF2 = "_pf2";
    public static final String Key_dvFPF3 = "_pf3";
    public static final String Key_dvFerquency1 = "_frequency1";
    public static final String Key_dvCommand = "_command";
    public static final String Key_MeterType = "_metertype";


    /**
     * IF NOT EXISTS makes onCreate do nothing, instead of failing, when the table is already
     * there.
     */
    public static final String str_CmdVoltage = "CREATE TABLE IF NOT EXISTS " + tblDeviceVoltage
            + "("
            + Key_SerialNo + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Key_DeviceSerial + " INTEGER DEFAULT 0,"
            + Key_SlaveId + " INTEGER DEFAULT 0,"
            + Key_RegisterId + " INTEGER DEFAULT 0,"
            + Key_RegisterNo + " INTEGER DEFAULT 0,"
            + Key_dvVoltage1 + " REAL DEFAULT 0,"
                        + Key_dvVoltage2 + " REAL DEFAULT 0,"
            + Key_dvVoltage3 + " REAL DEFAULT 0,"
               + Key_dvCurrent1 + " REAL DEFAULT 0,"
            + Key_dvCurrent2 + " REAL DEFAULT 0,"
            + Key_dvCurrent3 + " REAL DEFAULT 0,"
            + Key_dvKWH + " REAL DEFAULT 0,"
            + Key_dvVoltageThres + " REAL DEFAULT 0,"
            + Key_dvCurrentThres + " REAL DEFAULT 0,"
            + Key_CurrentCtOff + " REAL DEFAULT 0,"
            + Key_IsHourlyUpdate + " INTEGER DEFAULT 0,"
            + Key_dvFPF1 + " REAL DEFAULT 0,"
            + Key_dvFPF2 + " REAL DEFAULT 0,"
            + Key_dvFPF3 + " REAL DEFAULT 0,"
            + Key_dvFerquency1 + " REAL DEFAULT 0,"
            + Key_dvCommand + " VARCHAR(4) DEFAULT NULL,"
            + Key_MeterType + " INTEGER DEFAULT 0,"
            + "FOREIGN KEY" + "("+ Key_DeviceSerial+")"+ " REFERENCES "
            + "ZBDeviceStorage" + "(" + "_id" + ") ON DELETE CASCADE"
            + ");";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(str_CmdVoltage);
    }

    // Upgrading database
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        Log.w(clsAdcConfiguration.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will mainten all old data");
        // Each pass handles one version step. For example, upgrading from 6 to 10 runs cases 6, 7,
        // 8 and 9, adding _pf2, _pf3, _frequency1 and _metertype in that order; steps below 4 or
        // from 10 up hit default and change nothing.
        for (int upgradeTo = oldVersion; upgradeTo < newVersion; upgradeTo++) {
            // Reset on every pass; the empty string is never executed because default only breaks.
            String addColumn = "";
            switch (upgradeTo) {
                case 4:
                     // Each ALTER adds its column unconditionally, so a database that already has
                     // the column makes SQLite raise an error; only databases created before that
                     // version should reach the case.
                     addColumn = "ALTER TABLE " + tblDeviceVoltage + " ADD COLUMN "
                            + Key_dvCommand
                            + " VArCHAR(4) DEFAULT NULL"
                            + ";";
                     database.execSQL(addColumn);
                    break;
                case 5:
                    addColumn = "ALTER TABLE " + tblDeviceVoltage + " ADD COLUMN "
                            + Key_dvFPF1
                            + " REAL DEFAULT 0"
                            + ";";
                    database.execSQL(addColumn);
                    break;
                case 6:
                    addColumn = "ALTER TABLE " + tblDeviceVoltage + " ADD COLUMN "
                            + Key_dvFPF2
                            + " REAL DEFAULT 0"
                            + ";";
                    database.execSQL(addColumn);
                    break;
                case 7:
                    addColumn = "ALTER TABLE " + tblDeviceVoltage + " ADD COLUMN "
                            + Key_dvFPF3
                            + " REAL DEFAULT 0"
                            + ";";
                    database.execSQL(addColumn);
                    break;
                case 8:
                    addColumn = "ALTER TABLE " + tblDeviceVoltage + " ADD COLUMN "
                            + Key_dvFerquency1
                            + " REAL DEFAULT 0"
                            + ";";
                    database.execSQL(addColumn);
                    break;
                case 9:
                    addColumn = "ALTER TABLE " + tblDeviceVoltage + " ADD COLUMN "
                            + Key_MeterType
                            + " INTEGER DEFAULT 0"
                            + ";";
                    // _metertype defaults to 0, so rows that existed before this step read meter
                    // type 0.
                    database.execSQL(addColumn);
                    break;
                default:
                    break;
            }
        }
    }
}
