/*
 * Holds the schema of a single table of coordinator and notification settings with run dates,
 * battery charge times and flags, plus static create and upgrade hooks that take the database from
 * the caller. Unlike the other tables here it declares no foreign key.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeviceCurrent {
	public static final String TABLE_CURRENT="CurrentCoordi";
	public static final String Key_ID="_id";
	public static final String Key_SendCoord="_sendingcoord";
	public static final String Key_ReceiverCoord="_receivercoord";
	public static final String Key_Vibrate="_vibrate";
	public static final String Key_Sound="_sound";
	public static final String Key_Led="_led";
	public static final String Key_Serial="_ser";
	public static final String Key_NoOffSms="_inSms";
	
	public static final String Key_GridRunDate="_grrundt";
	public static final String Key_GenRunDate="_gnrundt";
	public static final String Key_BtsRunDate="_btrundt";
	
	public static final String Key_BatCharging="_btcharge";
	public static final String Key_BatDischarge="_btdischarge";
	public static final String Key_FlagBTS="_inflagbts";
	public static final String Key_FlagBat="_inflagbat"; 
	
	public static final String Key_LocationAdditing="inlocateaedit";
	
	
	/**
	 * The last column has no trailing comma before the closing parenthesis, so a column added at
	 * the end needs a comma after the one before it. Without IF NOT EXISTS, running this on a
	 * database that already has the table throws.
	 */
	public static final String tbl_CurCord="CREATE TABLE "+TABLE_CURRENT
			+"("
			+Key_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+Key_SendCoord+" INTEGER DEFAULT 0,"
			+Key_ReceiverCoord+" INTEGER DEFAULT 0,"
			+Key_Vibrate+" INTEGER DEFAULT 0,"
			+Key_Sound +" INTEGER DEFAULT 0,"
			+Key_Led+ " INTEGER DEFAULT 0," 
			+Key_Serial+" INTEGER DEFAULT 0,"
			+Key_NoOffSms+" INTEGER DEFAULT 0,"
			
			+ Key_GridRunDate+" VARCHAR(12), "
			+ Key_GenRunDate+" VARCHAR(12), "
			+ Key_BtsRunDate +" VARCHAR(12),"
			
			+Key_BatCharging+" VARCHAR(12),"
			+Key_BatDischarge+" VARCHAR(12),"
			
			+Key_FlagBTS+" INTEGER DEFAULT 0,"
			+Key_FlagBat+" INTEGER DEFAULT 0,"
			
			+ Key_LocationAdditing+" INTEGER DEFAULT 0"
						  
			+ ");"; 
	
	
	
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(tbl_CurCord);
		
	}

	public static void onUpgrade(SQLiteDatabase db, int intOld, int intNew) {
		Log.w(DeviceCurrent.class.getName(), "Upgrading database from version "+intOld+" to "+intNew+", which will mainten all old data");
		// Counts the version up one step at a time without changing the table, so stored rows pass
		// through any upgrade unchanged.
		while(intOld < intNew){

			intOld=intOld+1;
			
		}
	}

}
