package torrivex.iot.sample.abulCode.db;

import b.q.f_2;
import b.q.h_2;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile ReportDao _reportDao;

    @Override
    protected b.r.a.c_2 e(b.q.a_2 configuration) {
        final h_2 _openHelper = new h_2(configuration, new h_2.a_2(4) {
            @Override
            public void a(b.r.a.b_2 _db) {
                // timeMillis is the primary key, so no two report rows can share the same
                // millisecond value.
                _db.w("CREATE TABLE IF NOT EXISTS `report` (`timeMillis` INTEGER NOT NULL, `deviceState` INTEGER NOT NULL, `futureUse1` TEXT, `toWhomeReceived` INTEGER NOT NULL, `deviceCurrentInfo` REAL NOT NULL, `devicePhase1Voltage` REAL NOT NULL, `devicePhase2Voltage` REAL NOT NULL, `devicePhase3Voltage` REAL NOT NULL, `devicePortsInfo` INTEGER NOT NULL, `deviceKwh` REAL NOT NULL, `waterOilInLiters` REAL NOT NULL, `devicePhase1Current` REAL NOT NULL, `devicePhase2Current` REAL NOT NULL, `devicePhase3Current` REAL NOT NULL, `deviceVolt1Low` REAL NOT NULL, `deviceVolt2Low` REAL NOT NULL, `deviceVolt3Low` REAL NOT NULL, `waterOilLevel` INTEGER NOT NULL, `deviceOnOffDateTime` TEXT, `clientHandle` TEXT, PRIMARY KEY(`timeMillis`))");
                _db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal is repeated as the first string passed to the helper below. A
                // schema change has to update both so they stay identical.
                _db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"45e419cea1a69a517d1403ab62284e75\")");
            }

            @Override
            public void b(b.r.a.b_2 _db) {
                // Dropping the table discards every stored report row.
                _db.w("DROP TABLE IF EXISTS `report`");
            }

            @Override
            protected void c(b.r.a.b_2 _db) {
                // g may be null, so the callbacks run only when a list exists. The size is read
                // once, so entries added during the loop are not visited.
                if (AppDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        ((f_2.b_2) AppDatabase_Impl.this.g.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(b.r.a.b_2 _db) {
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.m(_db);
                if (AppDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        ((f_2.b_2) AppDatabase_Impl.this.g.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void e(b.r.a.b_2 _db) {
                // This column map has to mirror the CREATE TABLE statement exactly. That covers
                // names, types and NOT NULL flags. futureUse1, deviceOnOffDateTime and
                // clientHandle are the only nullable columns, and timeMillis is the only column
                // marked with 1 in the last argument.
                final HashMap<String, b.q.l.a_2.a_3> _columnsReport = new HashMap<String, b.q.l.a_2.a_3>(20);
                _columnsReport.put("timeMillis", new b.q.l.a_2.a_3("timeMillis", "INTEGER", true, 1));
                _columnsReport.put("deviceState", new b.q.l.a_2.a_3("deviceState", "INTEGER", true, 0));
                _columnsReport.put("futureUse1", new b.q.l.a_2.a_3("futureUse1", "TEXT", false, 0));
                _columnsReport.put("toWhomeReceived", new b.q.l.a_2.a_3("toWhomeReceived", "INTEGER", true, 0));
                _columnsReport.put("deviceCurrentInfo", new b.q.l.a_2.a_3("deviceCurrentInfo", "REAL", true, 0));
                _columnsReport.put("devicePhase1Voltage", new b.q.l.a_2.a_3("devicePhase1Voltage", "REAL", true, 0));
                _columnsReport.put("devicePhase2Voltage", new b.q.l.a_2.a_3("devicePhase2Voltage", "REAL", true, 0));
                _columnsReport.put("devicePhase3Voltage", new b.q.l.a_2.a_3("devicePhase3Voltage", "REAL", true, 0));
                _columnsReport.put("devicePortsInfo", new b.q.l.a_2.a_3("devicePortsInfo", "INTEGER", true, 0));
                _columnsReport.put("deviceKwh", new b.q.l.a_2.a_3("deviceKwh", "REAL", true, 0));
                _columnsReport.put("waterOilInLiters", new b.q.l.a_2.a_3("waterOilInLiters", "REAL", true, 0));
                _columnsReport.put("devicePhase1Current", new b.q.l.a_2.a_3("devicePhase1Current", "REAL", true, 0));
                _columnsReport.put("devicePhase2Current", new b.q.l.a_2.a_3("devicePhase2Current", "REAL", true, 0));
                _columnsReport.put("devicePhase3Current", new b.q.l.a_2.a_3("devicePhase3Current", "REAL", true, 0));
                _columnsReport.put("deviceVolt1Low", new b.q.l.a_2.a_3("deviceVolt1Low", "REAL", true, 0));
                _columnsReport.put("deviceVolt2Low", new b.q.l.a_2.a_3("deviceVolt2Low", "REAL", true, 0));
                _columnsReport.put("deviceVolt3Low", new b.q.l.a_2.a_3("deviceVolt3Low", "REAL", true, 0));
                _columnsReport.put("waterOilLevel", new b.q.l.a_2.a_3("waterOilLevel", "INTEGER", true, 0));
                _columnsReport.put("deviceOnOffDateTime", new b.q.l.a_2.a_3("deviceOnOffDateTime", "TEXT", false, 0));
                _columnsReport.put("clientHandle", new b.q.l.a_2.a_3("clientHandle", "TEXT", false, 0));
                final HashSet<b.q.l.a_2.b_2> _foreignKeysReport = new HashSet<b.q.l.a_2.b_2>(0);
                final HashSet<b.q.l.a_2.d_2> _indicesReport = new HashSet<b.q.l.a_2.d_2>(0);
                final b.q.l.a_2 _infoReport = new b.q.l.a_2("report", _columnsReport, _foreignKeysReport, _indicesReport);
                final b.q.l.a_2 _existingReport = b.q.l.a_2.a(_db, "report");
                // If the table on disk differs from the expected description in any column,
                // foreign key or index, opening fails with IllegalStateException. Nothing is
                // repaired.
                if (! _infoReport.equals(_existingReport)) {
                    throw new IllegalStateException("Migration didn't properly handle report(torrivex.iot.sample.abulCode.model.DeviceReportData).\n"
                            + " Expected:\n" + _infoReport + "\n"
                            + " Found:\n" + _existingReport);
                }
            }
        }, "45e419cea1a69a517d1403ab62284e75", "a39e63f0e5efd47863266eaadb3b7f3f");
        final b.r.a.c_2.b_2 _sqliteConfig = b.r.a.c_2.b_2.a(configuration.b)
                .c(configuration.c)
                .b(_openHelper)
                .a();
        final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected b.q.d_2 d() {
        return new b.q.d_2(this, "report");
    }

    @Override
    public ReportDao reportDao() {
        // This is lazy creation with a double check. The field is volatile so that the unlocked
        // read sees a fully built ReportDaoImpl. The second check inside the lock stops two
        // threads from each creating one.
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
