/*
 * Describes the device history table, with one row per report holding timestamps, on/off state,
 * the device serial, alarm value, port states, sensor and firmware values, and current, usage and
 * voltage readings. The CREATE statement is assembled from the column constants and tied to
 * ZBDeviceStorage through the device serial, so deleting a device removes its history when foreign
 * keys are enforced. onCreate runs the statement, and onUpgrade logs and advances the version
 * without touching the table.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeviceReport {
	public static final String TABLE_REPORT = "ZBDeviceHistry";
	public static final String Key_HistID = "_id";

	public static final String Key_ActDateTime = "_stracttime";
	public static final String Key_DateTime = "_strdatetime";
	public static final String Key_OnOffSt = "_intonoffst";
	/**
	 * Device serial column that also serves as the foreign key to ZBDeviceStorage(_id), so with
	 * enforcement on, an inserted serial must match an existing device row.
	 */
	public static final String Key_DeviceSr = "_intdevicesr";
	public static final String Key_DevAlarm = "_intalarmval";
	public static final String Key_DevFromWhome = "_strfromwhome";
	public static final String Key_PulseRate = "inpulse";
	public static final String Key_PhInfo = "inphinfo";
	public static final String Key_Port1 = "inport1";
	public static final String Key_Port2 = "inport2";
	public static final String Key_Port3 = "inport3";
	public static final String Key_Port4 = "inport4";
	public static final String Key_Port5 = "inport5";
	public static final String Key_Port6 = "inport6";
	public static final String Key_Port7 = "inport7";
	public static final String Key_Port8 = "inport8";

	public static final String Key_RelSens = "_inrelaysens";
	public static final String Key_DrSens = "_indrsens";

	public static final String Key_HisDevType = "indevtype";
	public static final String Key_HisFw = "infw";

	public static final String Key_DigiCurrent = "_relcurrent";

	public static final String Key_UpdateCols = "_inupdatedev";
	public static final String Key_GenOilInfo = "_inoilinfo";
	public static final String Key_GenPortInfo = "_ingenportinfo";
	public static final String Key_ForFutureUse1 = "_infutureuse1";
	public static final String Key_ForFutureUse2 = "_infutureuse2";

	public static final String Key_Adc1Cur = "_rlcurrent1";
	public static final String Key_Adc2Cur = "_rlcurrent2";
	public static final String Key_Adc3Cur = "_rlcurrent3";


	public static final String Key_GridUsage = "_grusage";
	public static final String Key_GenUsage = "_genusage";
	public static final String Key_BtsUsage = "_btsusage";
	
	/**
	 * Uses the same column names as the battery charge and discharge columns in DeviceCurrent, and
	 * here too they are stored as text of up to 12 characters.
	 */
	public static final String Key_BtCharge="_btcharge";
	public static final String Key_BtDisCharge="_btdischarge";

	public static final String Key_KWH = "_rlkwh";
	public static final String Key_VoltOther = "_rlothers";
	public static final String Key_VlCurr1 = "_rlcrnt1";
	public static final String Key_VlCurr2 = "_rlcrnt2";
	public static final String Key_VlCurr3 = "_rlcrnt3";
	public static final String Key_Volt1High = "_rlvolt1high";
	public static final String Key_Volt1Low = "_rlvolt1low";
	public static final String Key_Volt2High = "_rlvolt2high";
	public static final String Key_Volt2Low = "_rlvolt2low";
	public static final String Key_Volt3High = "_rlvolt3high";
	public static final String Key_Volt3Low = "_rlvolt3low";

	/**
	 * IF NOT EXISTS makes a repeated run a no-op, but it also leaves an older table shape
	 * untouched, so a new column on an existing database needs an ALTER in onUpgrade. Readings use
	 * REAL while dates and usage figures are VARCHAR, and SQLite does not enforce the declared
	 * lengths. The FOREIGN KEY clause closes the list, so columns are added before it.
	 */
	public static final String tbl_DeviceHistory = "create table IF NOT EXISTS "
			+ TABLE_REPORT
			+ " ("
			+ Key_HistID
			+ " integer primary key autoincrement,"
			+ Key_ActDateTime
			+ " VARCHAR(18),"
			+ Key_DateTime
			+ " VARCHAR(12),"
			+ Key_OnOffSt
			+ " INTEGER DEFAULT 0,"
			+ Key_DeviceSr
			+ " INTEGER DEFAULT 0,"
			+ Key_DevAlarm
			+ " INTEGER DEFAULT 0,"
			+ Key_DevFromWhome
			+ " VARCHAR(12),"
			+ Key_PulseRate
			+ " INTEGER DEFAULT 0,"
			+ Key_PhInfo
			+ " INTEGER DEFAULT 0,"
			+ Key_Port1
			+ " INTEGER DEFAULT 0,"
			+ Key_Port2
			+ " INTEGER DEFAULT 0,"
			+ Key_Port3
			+ " INTEGER DEFAULT 0,"
			+ Key_Port4
			+ " INTEGER DEFAULT 0,"
			+ Key_RelSens
			+ " INTEGER DEFAULT 0,"
			+ Key_DrSens
			+ " INTEGER DEFAULT 0," +

			Key_HisDevType
			+ " INTEGER DEFAULT 0," + Key_HisFw + " INTEGER DEFAULT 0," +

			Key_DigiCurrent
			+ " REAL DEFAULT 0,"
			+ Key_UpdateCols
			+ " INTEGER DEFAULT 0,"
			+ Key_GenOilInfo
			+ " INTEGER DEFAULT 0,"
			+ Key_GenPortInfo
			+ " INTEGER DEFAULT 0,"
			+ Key_ForFutureUse1
			+ " INTEGER DEFAULT 0,"
			+ Key_ForFutureUse2
			+ " INTEGER DEFAULT 0,"
			+
			Key_Adc1Cur
			+ " REAL DEFAULT 0,"
			+ Key_Adc2Cur
			+ " REAL DEFAULT 0,"
			+ Key_Adc3Cur
			+ " REAL DEFAULT 0,"
			+

			Key_GridUsage
			+ " VARCHAR(12)," + Key_GenUsage + " VARCHAR(12)," + Key_BtsUsage
			+ " VARCHAR(12), "
			+ Key_BtCharge
			+ " VARCHAR(12),"
			+ Key_BtDisCharge
			+ " VARCHAR(12), "
			
			
			+ Key_VlCurr1 + " REAL DEFAULT 0,"
			+ Key_VlCurr2 + " REAL DEFAULT 0,"
			+ Key_VlCurr3 + " REAL DEFAULT 0,"

			+ Key_KWH + " REAL DEFAULT 0," + Key_VoltOther
			+ " REAL DEFAULT 0," + Key_Volt1High + " REAL DEFAULT 0,"
			+ Key_Volt1Low + " REAL DEFAULT 0," + Key_Volt2High
			+ " REAL DEFAULT 0," + Key_Volt2Low + " REAL DEFAULT 0,"
			+ Key_Volt3High + " REAL DEFAULT 0," + Key_Volt3Low
			+ " REAL DEFAULT 0," + "FOREIGN KEY (" + Key_DeviceSr
			+ ") REFERENCES " + "ZBDeviceStorage" + "("
			+ "_id" + ") ON DELETE CASCADE);";

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(tbl_DeviceHistory);
	}

	public static void onUpgrade(SQLiteDatabase db, int intOldVersion,
			int intNewVersion) {
		Log.w(DeviceReport.class.getName(),
				"Upgrading database from version " + intOldVersion + " to "
						+ intNewVersion + ", which will mainten all old data");
		// Walks from the old to the new version one step at a time with no schema change, so an
		// upgrade keeps every history row and column as it was.
		while (intOldVersion < intNewVersion) {

			intOldVersion = intOldVersion + 1;

		}
	}
}
