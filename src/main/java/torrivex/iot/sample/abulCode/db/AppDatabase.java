/*
 * Declares the Room database type whose only DAO accessor exposes report storage.
 */
package torrivex.iot.sample.abulCode.db;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ReportDao reportDao();
}
