/*
 * Stores Report objects in the report table of the RoomDatabase passed to the constructor and
 * reads them back. A batch insert runs inside one transaction and replaces rows that collide on a
 * key. Deleting and the two reads pick rows by client handle. Every handle filter compares with
 * IS, so a null handle matches rows whose clientHandle is NULL instead of matching nothing. The
 * read that returns LiveData registers with the database's invalidation tracker, so any change to
 * the report table makes it run its query again.
 */
package torrivex.iot.sample.abulCode.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import torrivex.iot.sample.abulCode.model.Report;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDaoImpl implements ReportDao {
  // The database that every statement and query here runs on; transactions and the invalidation
  // tracker also come from it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insertAll for every row, so the statement text is
  // created only once.
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  // One compiled DELETE shared across calls; each acquire must be matched by a release so the next
  // caller can reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByHandle;

  // Only builds the statement holders; no SQL runs until a method below is called.
  public ReportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides on a unique or primary key replace the stored row
        // instead of aborting the batch, so inserting the same report twice leaves one row with
        // the later values. The twenty columns map to twenty placeholders in order, and
        // placeholder n receives the value bound at index n in bind().
        return "INSERT OR REPLACE INTO `report`(`timeMillis`,`deviceState`,`futureUse1`,`toWhomeReceived`,`deviceCurrentInfo`,`devicePhase1Voltage`,`devicePhase2Voltage`,`devicePhase3Voltage`,`devicePortsInfo`,`deviceKwh`,`waterOilInLiters`,`devicePhase1Current`,`devicePhase2Current`,`devicePhase3Current`,`deviceVolt1Low`,`deviceVolt2Low`,`deviceVolt3Low`,`waterOilLevel`,`deviceOnOffDateTime`,`clientHandle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Report value) {
        // Indexes are one-based and follow the column list above: timeMillis is 1, futureUse1 is
        // 3, deviceOnOffDateTime is 19 and clientHandle is 20. Reordering either side without the
        // other silently stores values in the wrong columns.
        stmt.bindLong(1, value.getTimeMillis());
        stmt.bindLong(2, value.getDeviceState());
        // Primitive getters can never return null, so only the three String columns need this
        // branch; a null String is stored as SQL NULL rather than passed to bindString.
        if (value.getFutureUse1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFutureUse1());
        }
        // int values widen to long through bindLong without loss.
        stmt.bindLong(4, value.getToWhomeReceived());
        stmt.bindDouble(5, value.getDeviceCurrentInfo());
        stmt.bindDouble(6, value.getDevicePhase1Voltage());
        stmt.bindDouble(7, value.getDevicePhase2Voltage());
        stmt.bindDouble(8, value.getDevicePhase3Voltage());
        stmt.bindLong(9, value.getDevicePortsInfo());
        stmt.bindDouble(10, value.getDeviceKwh());
        stmt.bindDouble(11, value.getWaterOilInLiters());
        stmt.bindDouble(12, value.getDevicePhase1Current());
        stmt.bindDouble(13, value.getDevicePhase2Current());
        stmt.bindDouble(14, value.getDevicePhase3Current());
        stmt.bindDouble(15, value.getDeviceVolt1Low());
        stmt.bindDouble(16, value.getDeviceVolt2Low());
        stmt.bindDouble(17, value.getDeviceVolt3Low());
        stmt.bindLong(18, value.getWaterOilLevel());
        if (value.getDeviceOnOffDateTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDeviceOnOffDateTime());
        }
        if(value.getClientHandle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getClientHandle());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `report` WHERE `timeMillis` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Report value) {
        stmt.bindLong(1, value.getTimeMillis());
      }
    };
    // The placeholder is compared with IS, so binding NULL deletes the rows whose clientHandle is
    // NULL.
    this.__preparedStmtOfDeleteByHandle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report WHERE clientHandle IS (?)";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report";
        return _query;
      }
    };
  }

  @Override
  public void deleteByHandle(String handle) {
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHandle.acquire();
    __db.beginTransaction();
    // Binding and execution sit inside try, so __db.endTransaction() and the hand-back of _stmt run even if
    // they throw. __db.setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally.
    try {
      if (handle == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, handle);
      }
      // The count of removed rows is ignored; a handle with no rows still commits an empty
      // transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByHandle.release(_stmt);
    }
  }

  @Override
  public long latestTimeByHandle(String handle) {
    // An aggregate without GROUP BY always yields exactly one row, which holds NULL when no row
    // matches. Example: if the handle has rows at timeMillis 100 and 250, the result is 250.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(timeMillis) FROM report WHERE clientHandle IS (?)", 1);
    if (handle == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, handle);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // moveToFirst is false only when the cursor holds no row, and that case yields 0. When no
      // rows match, the single row holds NULL, and the value getLong returns for it depends on the
      // Cursor implementation.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if reading
      // throws; the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // The whole list goes through a single insert() call between __db.beginTransaction() and __db.setTransactionSuccessful(). __db.endTransaction() runs in
  // finally even when writing fails.
  @Override
  public void insertAll(List<Report> reports) {
    __db.beginTransaction();
    try {
      // Binds and executes the shared insert statement once per report in list order; an empty
      // list writes nothing but still commits.
      __insertionAdapterOfReport.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Yields reports for handle strictly newer than time, so a row whose timeMillis equals time is
  // left out. The arguments are bound once here, and every later run of compute() reuses the same
  // values.
  @Override
  public LiveData<List<Report>> getReportsSince(String handle, long time) {
    // SELECT * lets compute() find each column by name, so the physical order of columns in the
    // table does not matter here.
    final String _sql = "SELECT * FROM report WHERE clientHandle IS (?) AND timeMillis>?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (handle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, handle);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    // ComputableLiveData runs compute() on the database's query executor, not the caller's thread,
    // and runs it again after each invalidate().
    return new androidx.lifecycle.ComputableLiveData<List<Report>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Report> compute() {
        // The observer is created and registered only on the first run of compute(), so later runs never
        // add a second listener. A change reported for the report table calls invalidate().
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("report") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds the observer only weakly; the _observer field keeps it reachable for
          // as long as this computable object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each run reuses _statement with the handle and time bound in getReportsSince, so a
        // caller who needs another range must call getReportsSince again.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Positions are looked up by name once per run, before the loop. getColumnIndexOrThrow
          // throws if a column is missing, so renaming a Report column means changing these names
          // and the insert SQL together.
          final int _cursorIndexOfTimeMillis = _cursor.getColumnIndexOrThrow("timeMillis");
          final int _cursorIndexOfDeviceState = _cursor.getColumnIndexOrThrow("deviceState");
          final int _cursorIndexOfFutureUse1 = _cursor.getColumnIndexOrThrow("futureUse1");
          final int _cursorIndexOfToWhomeReceived = _cursor.getColumnIndexOrThrow("toWhomeReceived");
          final int _cursorIndexOfDeviceCurrentInfo = _cursor.getColumnIndexOrThrow("deviceCurrentInfo");
          final int _cursorIndexOfDevicePhase1Voltage = _cursor.getColumnIndexOrThrow("devicePhase1Voltage");
          final int _cursorIndexOfDevicePhase2Voltage = _cursor.getColumnIndexOrThrow("devicePhase2Voltage");
          final int _cursorIndexOfDevicePhase3Voltage = _cursor.getColumnIndexOrThrow("devicePhase3Voltage");
          final int _cursorIndexOfDevicePortsInfo = _cursor.getColumnIndexOrThrow("devicePortsInfo");
          final int _cursorIndexOfDeviceKwh = _cursor.getColumnIndexOrThrow("deviceKwh");
          final int _cursorIndexOfWaterOilInLiters = _cursor.getColumnIndexOrThrow("waterOilInLiters");
          final int _cursorIndexOfDevicePhase1Current = _cursor.getColumnIndexOrThrow("devicePhase1Current");
          final int _cursorIndexOfDevicePhase2Current = _cursor.getColumnIndexOrThrow("devicePhase2Current");
          final int _cursorIndexOfDevicePhase3Current = _cursor.getColumnIndexOrThrow("devicePhase3Current");
          final int _cursorIndexOfDeviceVolt1Low = _cursor.getColumnIndexOrThrow("deviceVolt1Low");
          final int _cursorIndexOfDeviceVolt2Low = _cursor.getColumnIndexOrThrow("deviceVolt2Low");
          final int _cursorIndexOfDeviceVolt3Low = _cursor.getColumnIndexOrThrow("deviceVolt3Low");
          final int _cursorIndexOfWaterOilLevel = _cursor.getColumnIndexOrThrow("waterOilLevel");
          final int _cursorIndexOfDeviceOnOffDateTime = _cursor.getColumnIndexOrThrow("deviceOnOffDateTime");
          final int _cursorIndexOfClientHandle = _cursor.getColumnIndexOrThrow(
              "clientHandle");
          // With no matching rows the loop never runs and an empty list is returned, never null.
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            _item = new Report();
            final long _tmpTimeMillis;
            _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTimeMillis);
            _item.setTimeMillis(_tmpTimeMillis);
            final int _tmpDeviceState;
            _tmpDeviceState = _cursor.getInt(_cursorIndexOfDeviceState);
            _item.setDeviceState(_tmpDeviceState);
            final String _tmpFutureUse1;
            _tmpFutureUse1 = _cursor.getString(_cursorIndexOfFutureUse1);
            _item.setFutureUse1(_tmpFutureUse1);
            final int _tmpToWhomeReceived;
            _tmpToWhomeReceived = _cursor.getInt(_cursorIndexOfToWhomeReceived);
            _item.setToWhomeReceived(_tmpToWhomeReceived);
            final double _tmpDeviceCurrentInfo;
            _tmpDeviceCurrentInfo = _cursor.getDouble(_cursorIndexOfDeviceCurrentInfo);
            _item.setDeviceCurrentInfo(_tmpDeviceCurrentInfo);
            final double _tmpDevicePhase1Voltage;
            _tmpDevicePhase1Voltage = _cursor.getDouble(_cursorIndexOfDevicePhase1Voltage);
            _item.setDevicePhase1Voltage(_tmpDevicePhase1Voltage);
            final double _tmpDevicePhase2Voltage;
            _tmpDevicePhase2Voltage = _cursor.getDouble(_cursorIndexOfDevicePhase2Voltage);
            _item.setDevicePhase2Voltage(_tmpDevicePhase2Voltage);
            final double _tmpDevicePhase3Voltage;
            _tmpDevicePhase3Voltage = _cursor.getDouble(_cursorIndexOfDevicePhase3Voltage);
            _item.setDevicePhase3Voltage(_tmpDevicePhase3Voltage);
            final int _tmpDevicePortsInfo;
            _tmpDevicePortsInfo = _cursor.getInt(_cursorIndexOfDevicePortsInfo);
            _item.setDevicePortsInfo(_tmpDevicePortsInfo);
            final double _tmpDeviceKwh;
            _tmpDeviceKwh = _cursor.getDouble(_cursorIndexOfDeviceKwh);
            _item.setDeviceKwh(_tmpDeviceKwh);
            final double _tmpWaterOilInLiters;
            _tmpWaterOilInLiters = _cursor.getDouble(_cursorIndexOfWaterOilInLiters);
            _item.setWaterOilInLiters(_tmpWaterOilInLiters);
            final double _tmpDevicePhase1Current;
            _tmpDevicePhase1Current = _cursor.getDouble(_cursorIndexOfDevicePhase1Current);
            _item.setDevicePhase1Current(_tmpDevicePhase1Current);
            final double _tmpDevicePhase2Current;
            _tmpDevicePhase2Current = _cursor.getDouble(_cursorIndexOfDevicePhase2Current);
            _item.setDevicePhase2Current(_tmpDevicePhase2Current);
            final double _tmpDevicePhase3Current;
            _tmpDevicePhase3Current = _cursor.getDouble(_cursorIndexOfDevicePhase3Current);
            _item.setDevicePhase3Current(_tmpDevicePhase3Current);
            final double _tmpDeviceVolt1Low;
            _tmpDeviceVolt1Low = _cursor.getDouble(_cursorIndexOfDeviceVolt1Low);
            _item.setDeviceVolt1Low(_tmpDeviceVolt1Low);
            final double _tmpDeviceVolt2Low;
            _tmpDeviceVolt2Low = _cursor.getDouble(_cursorIndexOfDeviceVolt2Low);
            _item.setDeviceVolt2Low(_tmpDeviceVolt2Low);
            final double _tmpDeviceVolt3Low;
            _tmpDeviceVolt3Low = _cursor.getDouble(_cursorIndexOfDeviceVolt3Low);
            _item.setDeviceVolt3Low(_tmpDeviceVolt3Low);
            final int _tmpWaterOilLevel;
            _tmpWaterOilLevel = _cursor.getInt(_cursorIndexOfWaterOilLevel);
            _item.setWaterOilLevel(_tmpWaterOilLevel);
            final String _tmpDeviceOnOffDateTime;
            _tmpDeviceOnOffDateTime = _cursor.getString(_cursorIndexOfDeviceOnOffDateTime);
            _item.setDeviceOnOffDateTime(_tmpDeviceOnOffDateTime);
            final String _tmpClientHandle;
            _tmpClientHandle = _cursor.getString(_cursorIndexOfClientHandle);
            _item.setClientHandle(_tmpClientHandle);
            // Items keep cursor order; the SQL has no ORDER BY, so the order is whatever SQLite
            // returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement stays bound for the object's whole life because every compute() run reuses
        // it; it is handed back only when the object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
