/*
 * Defines the per-device settings table. It holds serial-line parameters such as slave id,
 * function code, baud rate, parity and stop bits, and a set of change values with low and high
 * limits for three voltages, three currents and kWh, along with free-text fields. The table refers
 * to ZBDeviceStorage through the device serial with cascade delete. onCreate builds the current
 * shape in one step, while onUpgrade brings a version-2 table to the same shape by adding the
 * voltage-count column.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeviceSettings {
	public static final String TABLE_NAME = "DeviceSetting";
	public static final String KEY_AUTOID = "_id";
	public static final String KEY_DEVSR = "_devsr";
	public static final String KEY_SLAVEID = "_slaveid";

	public static final String KEY_FCODE = "_fcode";
	public static final String KEY_CMD = "_addcmd";// str
	public static final String KEY_DTLENGTH = "_datalength";// str
	public static final String KEY_CHECKSUM = "_checksum";
	public static final String KEY_BAUDRATE = "_baudrate";
	public static final String KEY_PARITYBIT = "_paritybit";
	public static final String KEY_STOPBIT = "_stopbit";

	/**
	 * Voltage count column, placed last in the CREATE statement and also the one column that
	 * onUpgrade adds, so both newly created and upgraded databases end up with it.
	 */
	public static final String KEY_VOLTCOUNT = "_voltcount";

	public static final String KEY_CHVOLT1 = "_changeval1";
	public static final String KEY_CHVOLT2 = "_changeval2";
	public static final String KEY_CHVOLT3 = "_changeval3";
	public static final String KEY_CHCUR1 = "_changeval4";
	public static final String KEY_CHCUR2 = "_changeval5";
	public static final String KEY_CHCUR3 = "_changeval6";
	public static final String KEY_CHKWH = "_changeval7";

	public static final String KEY_CHVOLT1LOW = "_chval1low";
	public static final String KEY_CHVOLT2LOW = "_chval2low";
	public static final String KEY_CHVOLT3LOW = "_chval3low";

	public static final String KEY_CHVOLT1HIGH = "_chval1high";
	public static final String KEY_CHVOLT2HIGH = "_chval2high";
	public static final String KEY_CHVOLT3HIGH = "_chval3high";

	public static final String KEY_CHCUR1LOW = "_chval4low";
	public static final String KEY_CHCUR2LOW = "_chval5low";
	public static final String KEY_CHCUR3LOW = "_chval6low";

	public static final String KEY_CHCUR1HIGH = "_chval4high";
	public static final String KEY_CHCUR2HIGH = "_chval5high";
	public static final String KEY_CHCUR3HIGH = "_chval6high";

	public static final String KEY_CHKWHLOW = "_chval7low";
	public static final String KEY_CHKWHHIGH = "_chval7high";

	public static final String KEY_FREF1 = "_fref1";
	public static final String KEY_FREF2 = "_fref2";

	public static final String KEY_REMARK = "_remark";

	/**
	 * DECIMAL(8,2) gets numeric affinity in SQLite, so neither the digit count nor the two
	 * decimals are enforced and values keep whatever precision is stored. The change, low and high
	 * columns pair up by index: values 1 to 3 go with the voltage constants, 4 to 6 with the
	 * current ones and 7 with kWh.
	 */
	public static final String str_CmdSetting = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + KEY_AUTOID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_DEVSR + " INTEGER DEFAULT 0," + KEY_SLAVEID
			+ " INTEGER DEFAULT 0," + KEY_FCODE + " INTEGER DEFAULT 0,"
			+ KEY_CMD + " VARCHAR(4)," + KEY_DTLENGTH
			+ " VARCHAR(4),"
			+ KEY_CHECKSUM
			+ " VARCHAR(4)," + KEY_BAUDRATE
			+ " INTEGER DEFAULT 0," + KEY_PARITYBIT + " INTEGER DEFAULT 0,"
			+ KEY_STOPBIT + " INTEGER DEFAULT 0," +

			KEY_CHVOLT1 + " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT2
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT3
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR1
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR2
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR3
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHKWH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT1LOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT2LOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT3LOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT1HIGH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT2HIGH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHVOLT3HIGH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR1LOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR2LOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR3LOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR1HIGH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR2HIGH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHCUR3HIGH
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHKWHLOW
			+ " DECIMAL(8,2) DEFAULT 0," + KEY_CHKWHHIGH
			+ " DECIMAL(8,2) DEFAULT 0," +
			KEY_FREF1 + " INTEGER DEFAULT 0," + KEY_FREF2 + " TEXT,"
			+ KEY_REMARK + " TEXT," +

			KEY_VOLTCOUNT + " INTEGER DEFAULT 0," +

			"FOREIGN KEY(" + KEY_DEVSR + ") REFERENCES "
			+ "ZBDeviceStorage" + "(" + "_id"
			+ ") ON DELETE CASCADE);";

	public static void onCreate(SQLiteDatabase db) {

		db.execSQL(str_CmdSetting);
	}

	public static void onUpgrade(SQLiteDatabase db, int intold, int intnew) {
		Log.w(DeviceSettings.class.getName(),
				"Upgrading database from version " + intold + " to " + intnew
						+ ", which will maintain all old data");

		while (intold < intnew) {

			// The ALTER runs only on the step from version 2, so upgrading 1 to 4 runs it once on
			// the second pass, while 3 to 4 never does. It needs a table that lacks the column,
			// since ADD COLUMN with an existing name throws, and existing rows receive 0 in the
			// new column.
			if (intold == 2) {
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
						+ KEY_VOLTCOUNT + " INTEGER DEFAULT 0;");

			}

			intold = intold + 1;

		}
	}
}
