/*
 * Defines the alarm storage table through column-name constants, one CREATE TABLE statement built
 * from them, and two static hooks that act on a database handed in by the caller. onCreate runs
 * the statement on a database that lacks the table, and onUpgrade only logs and walks the version
 * numbers. Each alarm row links to a ZBDeviceStorage row through its device-id column.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeviceAlarm {
	/**
	 * Table name used in the CREATE statement; the foreign key below names ZBDeviceStorage as a
	 * literal instead of through a constant.
	 */
	public static final String TABLE_ALARM="ZBAlarmStorage";
	
	public static final String Key_AlarmIncId="_id";
	public static final String Key_AlarmDevID="_strdevid";
	public static final String Key_AlarmTm="_stralarmtime";
	public static final String Key_AlarmID="_intalarm";
	public static final String Key_AlarmSens="_inalarmsens";
	public static final String Key_AlarmCrdId="_incoordid";
	
	public static final String Key_SignalLow="_insslow";
	public static final String Key_SignalLowTime="_strsslowtime";

	public static final String Key_SignalHigh="_insshigh";
	public static final String Key_SignalHighTime="_strsshightime";

	public static final String Key_BatryLow="_inbslow";
	public static final String Key_BatryLowTime="_strbslowtime";

	public static final String Key_BatryHigh="_inbshigh";
	public static final String Key_BatryHighTime="_strbshightime";
	public static final String Key_SmsSent="_insmssent";

	public static final String Key_ErrorLow="_ineslow";
	public static final String Key_ErrorLowTime="_streslowtime";

	public static final String Key_ErrorHigh="_ineshigh";
	public static final String Key_ErrorHighTime="_streshightime";


	public static final String Key_NoOfError="_innoerror";
	
	public static final String Key_SQL="_insql";
	public static final String Key_EQL="_ineql";
	public static final String Key_CQL="_incql";

	
	public static final String Key_NoReset="_inreset";
	
	/**
	 * Plain CREATE TABLE without IF NOT EXISTS, so running it on a database that already holds the
	 * table throws an SQLiteException. The FOREIGN KEY clause must stay after every column
	 * definition, so new columns go above it. The cascade delete only takes effect when foreign
	 * key enforcement is on for the connection.
	 */
	public static final String tbl_AlarmCreate = "CREATE TABLE "+TABLE_ALARM
		+" ( "+Key_AlarmIncId+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+Key_AlarmDevID+" VARCHAR(16) NOT NULL,"
			+Key_AlarmTm+" VARCHAR(12),"
			+Key_AlarmID+" INTEGER DEFAULT 0,"
			+Key_AlarmSens+" INTEGER DEFAULT 0,"
			+Key_AlarmCrdId+" INTEGER DEFAULT 0,"
			
			+Key_SignalLow+" INTEGER DEFAULT 0,"
			+Key_SignalLowTime+" VARCHAR(6),"
			+Key_SignalHigh+" INTEGER DEFAULT 0,"
			+Key_SignalHighTime+" VARCHAR(6),"
			+Key_BatryLow+" INTEGER DEFAULT 0,"
			+Key_BatryLowTime+" VARCHAR(6),"
			+Key_BatryHigh+" INTEGER DEFAULT 0,"
			+Key_BatryHighTime+" VARCHAR(6),"
			+Key_SmsSent+" INTEGER DEFAULT 0,"
			+Key_ErrorLow+" INTEGER DEFAULT 0,"
			+Key_ErrorLowTime+" VARCHAR(6),"
			+Key_ErrorHigh+" INTEGER DEFAULT 0,"
			+Key_ErrorHighTime+" VARCHAR(6),"
			+Key_NoOfError+" INTEGER DEFAULT 0,"
			
			+Key_SQL+" INTEGER DEFAULT 0,"
			+Key_EQL+" INTEGER DEFAULT 0,"
			+Key_CQL+" INTEGER DEFAULT 0,"

			+Key_NoReset+" INTEGER DEFAULT 0,"

			+"FOREIGN KEY ("+Key_AlarmDevID+") REFERENCES "
			+"ZBDeviceStorage(_id) ON DELETE CASCADE);";
	
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(tbl_AlarmCreate);
	}

	public static void onUpgrade(SQLiteDatabase db, int intOldVersion, int intNewVersion) {
		Log.w(DeviceAlarm.class.getName(), "Upgrading database from version "+intOldVersion+" to "+intNewVersion+", which will mainten all old data");
		// Raises the old version by one until it reaches the new one, and no step alters this
		// table, so existing alarm rows keep their columns and data; for 1 to 3 the loop runs
		// twice and does nothing else.
		while(intOldVersion < intNewVersion){
			
			
			intOldVersion=intOldVersion+1;
			
		}
	}
}
