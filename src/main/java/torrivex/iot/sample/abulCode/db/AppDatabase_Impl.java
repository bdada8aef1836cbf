/*
 * Implements the database for the report table on top of Room's open helper. createOpenHelper
 * supplies a delegate that creates, drops and checks the schema at version 4, and records the
 * identity hash that RoomOpenHelper compares on open to detect a schema change. The invalidation
 * tracker watches the report table so observable queries can be refreshed. clearAllTables empties
 * that table off the main thread, and reportDao lazily builds one shared DAO bound to this
 * database.
 */
package torrivex.iot.sample.abulCode.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO; it is volatile so the unlocked read in reportDao sees an instance fully
     * published by another thread.
     */
    private volatile ReportDao _reportDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 4 is the schema version; the two strings after the delegate are the identity
        // hash and the legacy hash that RoomOpenHelper checks against room_master_table when the
        // file opens.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // timeMillis is the sole primary key, so two reports with the same millisecond
                // timestamp collide; only futureUse1, deviceOnOffDateTime and clientHandle may
                // hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `report` (`timeMillis` INTEGER NOT NULL, `deviceState` INTEGER NOT NULL, `futureUse1` TEXT, `toWhomeReceived` INTEGER NOT NULL, `deviceCurrentInfo` REAL NOT NULL, `devicePhase1Voltage` REAL NOT NULL, `devicePhase2Voltage` REAL NOT NULL, `devicePhase3Voltage` REAL NOT NULL, `devicePortsInfo` INTEGER NOT NULL, `deviceKwh` REAL NOT NULL, `waterOilInLiters` REAL NOT NULL, `devicePhase1Current` REAL NOT NULL, `devicePhase2Current` REAL NOT NULL, `devicePhase3Current` REAL NOT NULL, `deviceVolt1Low` REAL NOT NULL, `deviceVolt2Low` REAL NOT NULL, `deviceVolt3Low` REAL NOT NULL, `waterOilLevel` INTEGER NOT NULL, `deviceOnOffDateTime` TEXT, `clientHandle` TEXT, PRIMARY KEY(`timeMillis`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, which must equal the first string given to
                // RoomOpenHelper or opening is treated as a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"45e419cea1a69a517d1403ab62284e75\")");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only report is dropped; room_master_table stays and is rewritten by the INSERT
                // OR REPLACE in createAllTables when the schema is rebuilt.
                _db.execSQL("DROP TABLE IF EXISTS `report`");
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mCallbacks may be null, so the callbacks run only when a list exists. The size is read
                // once, so entries added during the loop are not visited.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set up before user callbacks run, so
                // a callback that queries or observes sees a ready database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Each Column takes a name, an SQLite type, a not-null flag and a primary key
                // position, where 1 marks timeMillis as the first key column and 0 means not part
                // of the key.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsReport = new HashMap<String, androidx.room.util.TableInfo.Column>(20);
                _columnsReport.put("timeMillis", new androidx.room.util.TableInfo.Column("timeMillis", "INTEGER", true, 1));
                _columnsReport.put("deviceState", new androidx.room.util.TableInfo.Column("deviceState", "INTEGER", true, 0));
                _columnsReport.put("futureUse1", new androidx.room.util.TableInfo.Column("futureUse1", "TEXT", false, 0));
                _columnsReport.put("toWhomeReceived", new androidx.room.util.TableInfo.Column("toWhomeReceived", "INTEGER", true, 0));
                _columnsReport.put("deviceCurrentInfo", new androidx.room.util.TableInfo.Column("deviceCurrentInfo", "REAL", true, 0));
                _columnsReport.put("devicePhase1Voltage", new androidx.room.util.TableInfo.Column("devicePhase1Voltage", "REAL", true, 0));
                _columnsReport.put("devicePhase2Voltage", new androidx.room.util.TableInfo.Column("devicePhase2Voltage", "REAL", true, 0));
                _columnsReport.put("devicePhase3Voltage", new androidx.room.util.TableInfo.Column("devicePhase3Voltage", "REAL", true, 0));
                _columnsReport.put("devicePortsInfo", new androidx.room.util.TableInfo.Column("devicePortsInfo", "INTEGER", true, 0));
                _columnsReport.put("deviceKwh", new androidx.room.util.TableInfo.Column("deviceKwh", "REAL", true, 0));
                _columnsReport.put("waterOilInLiters", new androidx.room.util.TableInfo.Column("waterOilInLiters", "REAL", true, 0));
                _columnsReport.put("devicePhase1Current", new androidx.room.util.TableInfo.Column("devicePhase1Current", "REAL", true, 0));
                _columnsReport.put("devicePhase2Current", new androidx.room.util.TableInfo.Column("devicePhase2Current", "REAL", true, 0));
                _columnsReport.put("devicePhase3Current", new androidx.room.util.TableInfo.Column("devicePhase3Current", "REAL", true, 0));
                _columnsReport.put("deviceVolt1Low", new androidx.room.util.TableInfo.Column("deviceVolt1Low", "REAL", true, 0));
                _columnsReport.put("deviceVolt2Low", new androidx.room.util.TableInfo.Column("deviceVolt2Low", "REAL", true, 0));
                _columnsReport.put("deviceVolt3Low", new androidx.room.util.TableInfo.Column("deviceVolt3Low", "REAL", true, 0));
                _columnsReport.put("waterOilLevel", new androidx.room.util.TableInfo.Column("waterOilLevel", "INTEGER", true, 0));
                _columnsReport.put("deviceOnOffDateTime", new androidx.room.util.TableInfo.Column("deviceOnOffDateTime", "TEXT", false, 0));
                _columnsReport.put("clientHandle", new androidx.room.util.TableInfo.Column("clientHandle", "TEXT", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysReport = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesReport = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoReport = new androidx.room.util.TableInfo("report", _columnsReport, _foreignKeysReport, _indicesReport);
                // Reads the actual columns, foreign keys and indices of report from the opened
                // file; the comparison covers all three, and the expected key and index sets are
                // empty.
                final androidx.room.util.TableInfo _existingReport = androidx.room.util.TableInfo.read(_db, "report");
                // A mismatch, for instance a migration that leaves deviceKwh nullable, throws here
                // and stops the database from opening with a different shape.
                if (! _infoReport.equals(_existingReport)) {
                    throw new IllegalStateException("Migration didn't properly handle report(torrivex.iot.sample.abulCode.model.Report).\n"
                            + " Expected:\n" + _infoReport + "\n"
                            + " Found:\n" + _existingReport);
                }
            }
        }, "45e419cea1a69a517d1403ab62284e75", "a39e63f0e5efd47863266eaadb3b7f3f");
        // The open helper is registered as the SQLite callback, so create, upgrade and open events
        // reach the delegate above.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Only report is tracked; writes to it notify observers such as the LiveData returned by
        // the DAO.
        return new androidx.room.InvalidationTracker(this, "report");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete and VACUUM below can block.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, endTransaction in finally rolls it back because
            // setTransactionSuccessful was never reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `report`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves write-ahead log pages into the main file so the following
            // VACUUM can reclaim freed space; the cursor is closed at once because only the side
            // effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when clearAllTables is
            // called while an outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ReportDao reportDao() {
        // Double-checked locking: once set, the DAO is returned without locking, and the second
        // check under the lock stops two threads from each building one.
        if (_reportDao != null) {
            return _reportDao;
        } else {
            synchronized(this) {
                if(_reportDao == null) {
                    _reportDao = new ReportDaoImpl(this);
                }
                return _reportDao;
            }
        }
    }
}
