/*
 * Defines the table of IR commands stored per device, each tied by its device-serial column to
 * ZBDeviceStorage with cascade delete, and creates it both for new databases and during upgrades.
 */
package torrivex.iot.sample.older.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeviceIrCommand {
	public static final String KEY_ID="_id";
	public static final String KEY_IRID="_irdevserial";
	
	public static final String KEY_IRTITLE="_cmdname";
	public static final String KEY_IRCMD="_ircmd";
	public static final String KEY_DES="_description";
	
	public static final String TABLENAME="IrCmdOnDevice";

	public static final String tbl_Create = "CREATE TABLE IF NOT EXISTS "+TABLENAME+"("
										+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
										+KEY_IRID+" INTEGER DEFAULT 0,"
										+KEY_IRTITLE+" VARCHAR(30),"
										+KEY_IRCMD+" VARCHAR(100) NOT NULL ,"
										+KEY_DES+" VARCHAR(100),"
										+"FOREIGN KEY("+KEY_IRID+")" +" REFERENCES "+ "ZBDeviceStorage("
										+ "_id) ON DELETE CASCADE);";
	
	public static void OnCreate(SQLiteDatabase db){
		
		db.execSQL(tbl_Create);
		
	}
	public static void onUpgrade(SQLiteDatabase db, int intOld, int intNew) {
		Log.w(DeviceStorage.class.getName(), "Upgrading database from version "+intOld+" to "+intNew+", which will maintain all old data");
		while(intOld < intNew){
			
			// Only a database starting at version 1 gets the table here: upgrading 1 to 3 creates
			// it on the first pass and skips the second, while 2 to 3 never calls OnCreate. IF NOT
			// EXISTS makes the call a no-op if the table is already there.
			if (intOld==1){
				
				OnCreate(db);
				
			}
			intOld=intOld+1;
			
		}
	}


}
