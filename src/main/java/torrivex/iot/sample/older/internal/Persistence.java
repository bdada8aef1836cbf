/*
 * Holds the app's SQLite database: it creates and migrates the schema by passing each
 * SQLiteOpenHelper callback to the table classes in a fixed order. It also reads rows into device,
 * settings, timer, location and IR command models. MQTT connections and their subscriptions live
 * in the connections and subscriptions tables. Persisting a connection also adds a ZBDeviceStorage
 * row, and when that insert yields a positive id, it adds ZBDeviceVoltage and DeviceSetting rows
 * keyed to it through _devsr. Most read helpers open the database, run one query, and close it
 * before returning, logging errors rather than throwing. The insert and update helpers take a
 * database the caller opened and leave closing it to the caller.
 */
package torrivex.iot.sample.older.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.List;

import torrivex.iot.sample.abulCode.TorrivexApplication;
import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.data.AdminUserNo;
import torrivex.iot.sample.older.data.AlarmTrans;
import torrivex.iot.sample.older.data.ConnectionDb;
import torrivex.iot.sample.older.data.DataDeviceVoltage;
import torrivex.iot.sample.older.data.DeviceAlarm;
import torrivex.iot.sample.older.data.DeviceCurrent;
import torrivex.iot.sample.older.data.DeviceIrCommand;
import torrivex.iot.sample.older.data.DeviceReport;
import torrivex.iot.sample.older.data.DeviceSettings;
import torrivex.iot.sample.older.data.DeviceStorage;
import torrivex.iot.sample.older.data.LicenseTable;
import torrivex.iot.sample.older.data.PortConfiguration;
import torrivex.iot.sample.older.data.SetAlarmType;
import torrivex.iot.sample.older.data.SubscriptionDb;
import torrivex.iot.sample.older.data.TimerScheduler;
import torrivex.iot.sample.older.data.clsAdcConfiguration;
import torrivex.iot.sample.older.logic.DbBitmapUtility;
import torrivex.iot.sample.older.model.DeviceLocationInfoDS;
import torrivex.iot.sample.older.model.DeviceSettingsModel;
import torrivex.iot.sample.older.model.DeviceStorageModel;
import torrivex.iot.sample.older.model.IrActModel;
import torrivex.iot.sample.older.model.MultiFunctionModel;
import torrivex.iot.sample.older.model.Subscription;
import torrivex.iot.sample.older.model.SwipeListModel;
import torrivex.iot.sample.older.model.TimerSchedulerModel;
import torrivex.iot.sample.older.util.DeviceInfo;

/**
 * One helper instance wraps the single database file named below. The table-specific SQL sits in
 * the data classes; this class decides when each runs and turns cursors into model objects.
 * Callers pass raw queries or selections and must name the columns the mapping code reads, because
 * each getter below looks columns up by name on the returned cursor.
 */
@SuppressWarnings({"JavaDoc", "StringConcatenationWithIdenticalBranches"})
public class Persistence extends SQLiteOpenHelper {
    // SQLiteOpenHelper compares this value with the version stored in the file. A higher value
    // here triggers onUpgrade with both numbers. A lower value triggers onDowngrade, which this
    // class routes into onUpgrade as well.
    public static final int DATABASE_VERSION = 13;
    // Plain file name, so the platform places it in the app's private database directory.
    public static final String DATABASE_NAME = "mylogic.db";
    // Tag for error-level logs and the subscription and restore messages.
    public static final String TAG = "Persistence";
    // Separate tag used by the debug logs in the record helpers, so a logcat filter on TAG alone
    // misses those messages.
    private String Tag = "Persistance";

    // Passes a null cursor factory, so cursors are the platform default. The database file is not
    // opened until the first getWritableDatabase or getReadableDatabase call.
    public Persistence(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onConfigure(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs on each connection before onCreate, onUpgrade or onOpen. Foreign key
        // enforcement is therefore already on while tables are created or migrated, and for every
        // later statement on this connection.
        db.execSQL("PRAGMA foreign_keys=ON;");
        super.onConfigure(db);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table classes are created in this order. A new table class needs a call here and a
        // matching call in onUpgrade, or fresh installs and upgraded installs end up with
        // different schemas.
        ConnectionDb.onCreate(db);
        SubscriptionDb.onCreate(db);
        DeviceCurrent.onCreate(db);
        DeviceStorage.onCreate(db);
        DeviceAlarm.onCreate(db);
        DeviceReport.onCreate(db);
        AdminUserNo.onCreate(db);
        LicenseTable.onCreate(db);
        SetAlarmType.onCreate(db);
        AlarmTrans.onCreate(db);
        PortConfiguration.onCreate(db);
        clsAdcConfiguration.onCreate(db);
        DataDeviceVoltage.onCreate(db);
        DeviceSettings.onCreate(db);
        TimerScheduler.onCreate(db);
        DeviceIrCommand.OnCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table class receives both version numbers and decides its own migration steps. The
        // calls mirror the onCreate order, so a table whose migration depends on another should
        // stay after it.
        ConnectionDb.onUpgrade(db, oldVersion, newVersion);
        SubscriptionDb.onUpgrade(db, oldVersion, newVersion);
        DeviceCurrent.onUpgrade(db, oldVersion, newVersion);
        DeviceStorage.onUpgrade(db, oldVersion, newVersion);
        DeviceAlarm.onUpgrade(db, oldVersion, newVersion);
        DeviceReport.onUpgrade(db, oldVersion, newVersion);
        AdminUserNo.onUpgrade(db, oldVersion, newVersion);
        LicenseTable.onUpgrade(db, oldVersion, newVersion);
        SetAlarmType.onUpgrade(db, oldVersion, newVersion);
        AlarmTrans.onUpgrade(db, oldVersion, newVersion);
        PortConfiguration.onUpgrade(db, oldVersion, newVersion);
        clsAdcConfiguration.onUpgrade(db, oldVersion, newVersion);
        DataDeviceVoltage.onUpgrade(db, oldVersion, newVersion);
        DeviceSettings.onUpgrade(db, oldVersion, newVersion);
        TimerScheduler.onUpgrade(db, oldVersion, newVersion);
        DeviceIrCommand.onUpgrade(db, oldVersion, newVersion);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
        // Without this override, SQLiteOpenHelper's default onDowngrade throws and the database
        // cannot be opened. Here a downgrade runs the upgrade path with oldVersion greater than
        // newVersion, so each table class's onUpgrade sees that case too.
        onUpgrade(db, oldVersion, newVersion);
    }

    // Opens its own writable handle, deletes the rows matching whereClause with its bound ?
    // arguments, and closes the handle in finally. A failure is only logged, and the number of
    // deleted rows is not returned, so the caller cannot tell a miss from a success. Per
    // SQLiteDatabase.delete, a null whereClause removes every row of the table.
    public void DeleteRecord(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase sqdb = getWritableDatabase();
        try {
            sqdb.delete(table, whereClause, whereArgs);
        } catch (Exception ex) {
            Log.d(Tag, ex.getMessage());
        } finally {
            if (sqdb != null)
                sqdb.close();
        }
    }

    // Looks up one integer, the first requested column of the first matching row. selectionArgs is
    // a single value wrapped into a one-element array, so selection must contain exactly one ?
    // placeholder. The result is 0 when nothing matches or the query throws an SQLiteException, so
    // a real value of 0 cannot be told apart from a miss.
    public int GetSerialID(String tableName, String[] Columns, String selection, String selectionArgs) {
        int rec = 0;
        Cursor cursor = null;
        // Example: selection "_devid=?" with selectionArgs "X1" binds as {"X1"}.
        String[] selArgs = {selectionArgs};
        SQLiteDatabase sqdb = Open();
        try {
            cursor = sqdb.query(tableName, Columns, selection, selArgs, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Columns[0] must name an integer column present in the result; the order of
                // Columns matters only for this read.
                rec = cursor.getInt(cursor.getColumnIndex(Columns[0]));
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                sqdb.close();
            }

        } catch (SQLiteException ex) {
            Log.d(Tag, ex.getMessage());
            if (cursor != null) cursor.close();
            sqdb.close();
        }
        return rec;
    }

    // Synchronized on this helper, so two threads using the same instance cannot interleave their
    // reads here. The caller's raw query must return the storage, setting and reading columns
    // named below; only the first row is used. The model is created before the query, so it comes
    // back with default fields when nothing matches. If a read throws, the catch returns whatever
    // fields were already set.
    public synchronized DeviceStorageModel GetStorageModel(String query, String[] args) {
        Cursor cursor = null;
        SQLiteDatabase sqdb = getWritableDatabase();
        DeviceStorageModel storageModel = null;
        try {
            storageModel = new DeviceStorageModel();
            // Holds the meter-style readings for the types that use them. It is attached at the
            // end even when the device type leaves it empty.
            MultiFunctionModel mModel = new MultiFunctionModel();
            cursor = sqdb.rawQuery(query, args);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                storageModel.setDevSerial(cursor.getInt(cursor.getColumnIndex("_id")));
                storageModel.setDeviceID(cursor.getString(cursor.getColumnIndex("_devid")));
                // Optional columns are guarded with isNull so a NULL leaves the model's default
                // value instead of a 0 or null from the cursor.
                if (!cursor.isNull(cursor.getColumnIndex("_strfuture")))
                    storageModel.setRunnungHrs(cursor.getString(cursor.getColumnIndex("_strfuture")));
                if (!cursor.isNull(cursor.getColumnIndex("_infutureuse")))
                    storageModel.setMode(cursor.getInt(cursor.getColumnIndex("_infutureuse")));
                if (!cursor.isNull(cursor.getColumnIndex("_strswtag")))
                    storageModel.setStoppedHrs(cursor.getString(cursor.getColumnIndex("_strswtag")));
                storageModel.setDeviceTag(cursor.getString(cursor.getColumnIndex("_strdevtag")));
                storageModel.setDeviceType(cursor.getInt(cursor.getColumnIndex("_strdevtype")));
                storageModel.setRelayStatus(cursor.getInt(cursor.getColumnIndex("_intonoff")));
                // The stored int is narrowed to a byte, so values outside -128..127 wrap. For
                // example, 300 becomes 44.
                storageModel.setConnect((byte) (cursor.getInt(cursor.getColumnIndex("_indoorsens"))));
                storageModel.setPahese(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                storageModel.setInterfaceMode(cursor.getInt(cursor.getColumnIndex("_inrelay")));
                // The blob is turned into an image by DbBitmapUtility, and only when the column
                // holds a value.
                if (!cursor.isNull(cursor.getColumnIndex("_devimage")))
                    storageModel.setMainImage(DbBitmapUtility.getImage(cursor.getBlob(cursor.getColumnIndex("_devimage"))));
                if (!cursor.isNull(cursor.getColumnIndex("_voltcount")))
                    storageModel.setVoltCount(cursor.getInt(cursor.getColumnIndex("_voltcount")));
                if (!cursor.isNull(cursor.getColumnIndex("_fcode")))
                    storageModel.setNoRelays(cursor.getInt(cursor.getColumnIndex("_fcode")));

                if (!cursor.isNull(cursor.getColumnIndex("_fref1")))
                    storageModel.setRelayType(cursor.getInt(cursor.getColumnIndex("_fref1")));

                // The same _strdevtype value already stored on the model is converted to its enum
                // constant. The switch then maps shared generic columns to different model fields
                // per type, so the same column can mean different things for different devices.
                DeviceInfo.DevInfo devType = DeviceInfo.DevInfo.fromDbValue(cursor.getInt(cursor.getColumnIndex("_strdevtype")));
                // device types are told apart by their DeviceInfo.DevInfo constant
                switch (devType) {
                    // Three-phase readings go into the meter model: _volt1.._volt3,
                    // _crnt1.._crnt3, energy, frequency, and power factors _pf1.._pf3 in straight
                    // order.
                    case MFM_MODBUS_IOT:
                        mModel.setSlaveID(cursor.getInt(cursor.getColumnIndex("_slvid")));
                        mModel.setRegisterID(cursor.getInt(cursor.getColumnIndex("_regid")));
                        mModel.setCommand(cursor.getString(cursor.getColumnIndex("_command")));
                        mModel.setVoltageRed(cursor.getFloat(cursor.getColumnIndex("_volt1")));
                        mModel.setVoltageBlue(cursor.getFloat(cursor.getColumnIndex("_volt2")));
                        mModel.setVoltageYellow(cursor.getFloat(cursor.getColumnIndex("_volt3")));
                        mModel.setCurrentRed(cursor.getFloat(cursor.getColumnIndex("_crnt1")));
                        mModel.setCurrentBlue(cursor.getFloat(cursor.getColumnIndex("_crnt2")));
                        mModel.setCurrentYellow(cursor.getFloat(cursor.getColumnIndex("_crnt3")));
                        mModel.setKwh(cursor.getFloat(cursor.getColumnIndex("_kilowatt")));
                        mModel.setPowerFactor1(cursor.getFloat(cursor.getColumnIndex("_pf1")));
                        mModel.setPowerFactor2(cursor.getFloat(cursor.getColumnIndex("_pf2")));
                        mModel.setPowerFactor3(cursor.getFloat(cursor.getColumnIndex("_pf3")));
                        mModel.setFrequency(cursor.getFloat(cursor.getColumnIndex("_frequency1")));
                        break;
                    // Both types fall into one branch and read humidity from _rldigivoltage and
                    // temperature from _rldigicurrent. The dust sensor additionally reads two
                    // pulse columns into Pm2 and Pm10 and an alarm type.
                    case DUSTSENSOR_IOT:
                    case DHT_IOT:
                        if (devType == DeviceInfo.DevInfo.DUSTSENSOR_IOT) {
                            storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inprpulse")));
                            storageModel.setPm10(cursor.getInt(cursor.getColumnIndex("_inpulsevary")));
                            storageModel.setAlarmType(cursor.getInt(cursor.getColumnIndex("_inalarmtype")));
                        }
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        break;
                    // Reads _inphaseinfo into Pm2, which was already used for the phase field
                    // above. Humidity and temperature come from the current and voltage columns,
                    // in the opposite order to the sensor branch.
                    case DIMMER_OP_IOT:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    // These five relay-style types share one mapping: _inoilinfo into Pm2, current
                    // column into humidity, voltage column into temperature.
                    case SMARTPLUG_IOT_RELAY:
                    case RELAY_ONLY:
                    case RELAY_WITH_IR:
                    case IOT_PUMPSTARTER:
                    case IOT_MOTION_SENSOR:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inoilinfo")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    // Panel readings use four columns: the voltage column into mCt, the second and
                    // third ADC columns into humidity and temperature, and the current column into
                    // mKwh.
                    case IOT_PANEL:
                        storageModel.setmCt(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rladc2value")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rladc3value")));
                        storageModel.setmKwh(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        break;
                    case IOT_ALERT_NOTIFY:
                        // _strfuture was read as text for running hours above; here getFloat reads
                        // the same value through SQLite's numeric conversion, where text that is
                        // not a number yields 0.
                        storageModel.setmCt(cursor.getFloat(cursor.getColumnIndex("_strfuture")));
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    case IOT_SWITCHER:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    // Same columns as the meter branch, except the power factors are assigned in
                    // rotated order: _pf2 to factor 1, _pf3 to factor 2, _pf1 to factor 3.
                    case IOT_STREETLIGHT:
                        mModel.setSlaveID(cursor.getInt(cursor.getColumnIndex("_slvid")));
                        mModel.setRegisterID(cursor.getInt(cursor.getColumnIndex("_regid")));
                        mModel.setCommand(cursor.getString(cursor.getColumnIndex("_command")));
                        mModel.setVoltageRed(cursor.getFloat(cursor.getColumnIndex("_volt1")));
                        mModel.setVoltageBlue(cursor.getFloat(cursor.getColumnIndex("_volt2")));
                        mModel.setVoltageYellow(cursor.getFloat(cursor.getColumnIndex("_volt3")));
                        mModel.setCurrentRed(cursor.getFloat(cursor.getColumnIndex("_crnt1")));
                        mModel.setCurrentBlue(cursor.getFloat(cursor.getColumnIndex("_crnt2")));
                        mModel.setCurrentYellow(cursor.getFloat(cursor.getColumnIndex("_crnt3")));
                        mModel.setKwh(cursor.getFloat(cursor.getColumnIndex("_kilowatt")));
                        mModel.setPowerFactor1(cursor.getFloat(cursor.getColumnIndex("_pf2")));
                        mModel.setPowerFactor2(cursor.getFloat(cursor.getColumnIndex("_pf3")));
                        mModel.setPowerFactor3(cursor.getFloat(cursor.getColumnIndex("_pf1")));
                        mModel.setFrequency(cursor.getFloat(cursor.getColumnIndex("_frequency1")));
                        break;
                    // Uses the same rotated power-factor mapping as the street light branch, plus
                    // the current column stored as humidity on the storage model.
                    case IOT_OHT_PUMP:
                    case IOT_TUBEWELL:
                        mModel.setSlaveID(cursor.getInt(cursor.getColumnIndex("_slvid")));
                        mModel.setRegisterID(cursor.getInt(cursor.getColumnIndex("_regid")));
                        mModel.setCommand(cursor.getString(cursor.getColumnIndex("_command")));
                        mModel.setVoltageRed(cursor.getFloat(cursor.getColumnIndex("_volt1")));
                        mModel.setVoltageBlue(cursor.getFloat(cursor.getColumnIndex("_volt2")));
                        mModel.setVoltageYellow(cursor.getFloat(cursor.getColumnIndex("_volt3")));
                        mModel.setCurrentRed(cursor.getFloat(cursor.getColumnIndex("_crnt1")));
                        mModel.setCurrentBlue(cursor.getFloat(cursor.getColumnIndex("_crnt2")));
                        mModel.setCurrentYellow(cursor.getFloat(cursor.getColumnIndex("_crnt3")));
                        mModel.setKwh(cursor.getFloat(cursor.getColumnIndex("_kilowatt")));
                        mModel.setPowerFactor1(cursor.getFloat(cursor.getColumnIndex("_pf2")));
                        mModel.setPowerFactor2(cursor.getFloat(cursor.getColumnIndex("_pf3")));
                        mModel.setPowerFactor3(cursor.getFloat(cursor.getColumnIndex("_pf1")));
                        mModel.setFrequency(cursor.getFloat(cursor.getColumnIndex("_frequency1")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        break;
                    // Reads three integer columns into Pm2, phase and Pm10, then current into
                    // humidity and voltage into temperature.
                    case IOT_SOLAR_LIGHT:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inoilinfo")));
                        storageModel.setPahese(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        storageModel.setPm10(cursor.getInt(cursor.getColumnIndex("_infutureuse")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    case IOT_LOCKER:
                        // Reads _infuture, a different column from the _infutureuse column read
                        // earlier for mode.
                        storageModel.setmCt(cursor.getInt(cursor.getColumnIndex("_infuture")));
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        break;
                    // Both generator types use the relay mapping: _inoilinfo, then current into
                    // humidity and voltage into temperature.
                    case IOT_GENSET:
                    case IOT_GENSET_TIPL:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inoilinfo")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    // Gas alarm values are read as ints from pulse and ADC columns. Humidity comes
                    // from the voltage column and temperature from the current column.
                    case IOT_GASALARMS:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inpulsevary")));
                        storageModel.setPahese(cursor.getInt(cursor.getColumnIndex("_rladc1value")));
                        storageModel.setPm10(cursor.getInt(cursor.getColumnIndex("_inprpulse")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        break;
                    // These five types share one mapping that fills Pm2, phase, Pm10 and mCt from
                    // integer columns, plus humidity from voltage and temperature from current.
                    case IOT_LED_DISPLAY:
                    case IOT_GAS_SENSOR_MQ135_ALL:
                    case IOT_DIGITAL_CLOCK:
                    case IOT_LPG_CH4_MQ5:
                    case IOT_MQ131_CL2_O3_NO2:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inpulsevary")));
                        storageModel.setPahese(cursor.getInt(cursor.getColumnIndex("_rladc1value")));
                        storageModel.setPm10(cursor.getInt(cursor.getColumnIndex("_infutureuse")));
                        storageModel.setmCt(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        break;
                    case IOT_GAS_SENSOR_MQ135:
                        storageModel.setPm2(cursor.getInt(cursor.getColumnIndex("_inpulsevary")));
                        storageModel.setPahese(cursor.getInt(cursor.getColumnIndex("_rladc1value")));
                        storageModel.setmCt(cursor.getInt(cursor.getColumnIndex("_inphaseinfo")));
                        storageModel.setPm10(cursor.getInt(cursor.getColumnIndex("_infutureuse")));
                        // For this sensor, temperature comes from the _inprpulse column read as a
                        // float, not from one of the reading columns.
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_inprpulse")));
                        storageModel.setHumidity(cursor.getFloat(cursor.getColumnIndex("_rldigivoltage")));
                        break;
                    // Only temperature is mapped, taken from the current column.
                    case IOT_FLUID_TEMPERATURE:
                        storageModel.setTempratue(cursor.getFloat(cursor.getColumnIndex("_rldigicurrent")));
                        break;
                    // Types not listed keep just the common fields filled above the switch.
                    default:
                        break;
                }
            }
            // Attached after the switch so the meter model travels with the storage model for
            // every type on a successful read.
            storageModel.setmMultiFModel(mModel);
            cursor.close();
            sqdb.close();
        } catch (Exception Ex) {
            Log.e(TAG, Ex.getMessage());
            if (cursor != null)
                cursor.close();
            sqdb.close();
        }
        return storageModel;
    }

    // Tries an update first, then an insert only when the update reports zero rows. A failed
    // update also reports 0, so it falls through to the insert. The returned number means
    // different things: the count of updated rows when the update hit, otherwise the new rowid, or
    // -1 if the insert failed. For example, a selection matching 2 rows returns 2 and inserts
    // nothing. The handle belongs to the caller and stays open.
    public long InsertOrUpdate(SQLiteDatabase sqdb, String table, ContentValues value, String Selection, String[] SelArgs) {
        long insert = 0;
        try {
            insert = UpdateRecord(sqdb, table, Selection, SelArgs, value);
            if (insert == 0) {
                // With CONFLICT_REPLACE, a row that clashes on a unique or primary key constraint
                // is deleted and the new values are inserted in its place.
                insert = sqdb.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception ex) {
            Log.d(Tag, ex.getMessage());
        }
        return insert;
    }

    // insertOrThrow raises on failure instead of returning -1. An SQLiteException is logged and
    // mapped to 0, so callers test the result for > 0, as persistConnection does. The caller's
    // handle is left open.
    public long InsertRecord(SQLiteDatabase sqldb, String table, ContentValues value) {
        try {
            return sqldb.insertOrThrow(table, null, value);
        } catch (SQLiteException ex) {
            Log.d(Tag, ex.getMessage());
            return 0;
        }
    }

    // Returns true when at least one ZBDeviceStorage row has seldevid in the column named by
    // selection. That name is concatenated into the where clause, so it must be a plain column
    // name, while the value itself is bound. The selected columns do not affect the count. The
    // method opens and closes its own handle.
    public boolean IsInsertOrUpdate(String selection, String seldevid) {
        int cnt;
        boolean retval = false;
        SQLiteDatabase sqdb = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqdb.query("ZBDeviceStorage", new String[]{"_id", "_devid", "_strswid"}
                    , selection + " = ?", new String[]{seldevid}, null, null, null);
            cnt = cursor.getCount();
            if (cnt > 0)
                retval = true;

        } catch (SQLiteException ex) {
            Log.d(Tag, ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqdb.close();
        }
        return retval;
    }

    // Returns the shared writable handle; the caller is responsible for closing it.
    public SQLiteDatabase Open() {
        return getWritableDatabase();
    }

    // Returns the number of rows changed, or 0 after a logged SQLiteException, so a miss and a
    // failure look the same to the caller. InsertOrUpdate relies on this to fall through to its
    // insert.
    public long UpdateRecord(SQLiteDatabase sqldb, String table, String selection, String[] selectionArgs, ContentValues value) {
        int update = 0;
        try {
            update = sqldb.update(table, value, selection, selectionArgs);
        } catch (SQLiteException ex) {
            Log.d(Tag, ex.getMessage());
            return 0;
        }
        return update;
    }

    // Removes the connection's row by its persistence id, then the ZBDeviceStorage rows whose
    // _devid equals the connection's getMakAddress() value. The two deletes are not in a
    // transaction, so if the second throws, the first stays applied. The exception is logged, and
    // the handle is closed in finally.
    public void deleteConnection(Connection connection) {

        final SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("connections",
                    "_id=?",
                    new String[]{String.valueOf(connection.persistenceId())});
            db.delete("ZBDeviceStorage",
                    "_devid=?",
                    new String[]{connection.getMakAddress()});
        } catch (SQLiteException ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
    }

    // Deletes by the subscription's persistence id, so the subscription must have been persisted
    // or restored first. Exceptions are not caught here and reach the caller.
    public void deleteSubscription(Subscription subscription) {
        Log.d(TAG, "Deleting Subscription: " + subscription.toString());
        final SQLiteDatabase db = getWritableDatabase();
        db.delete("subscriptions",
                "_id=?",
                new String[]{String.valueOf(subscription.getPersistenceId())});
        db.close();
    }

    // Reads the device header fields from the first matching row of TableName, then loads the IR
    // commands saved for that device. The model is created before the query, so it comes back with
    // default fields when no row matches.
    public synchronized IrActModel getCommandModel(String[] Coloumns, String TableName, String selection, String[] selArgs) {
        SQLiteDatabase sqdb = getWritableDatabase();
        IrActModel relayModel = null;
        Cursor cursor = null;
        try {
            relayModel = new IrActModel();
            cursor = sqdb.query(TableName, Coloumns, selection, selArgs, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                relayModel.setCaption(cursor.getString(cursor.getColumnIndex("_strdevtag")));
                relayModel.setDevType(cursor.getInt(cursor.getColumnIndex("_strdevtype")));
                relayModel.setDevSerial(cursor.getInt(cursor.getColumnIndex("_id")));
                relayModel.setConnect((byte) cursor.getInt(cursor.getColumnIndex("_intoggleswitch")));
                // selArgs is reused as the argument for _irdevserial, so the caller's selection
                // must take exactly one argument: the device serial.
                Cursor cmdCursor = sqdb.query("IrCmdOnDevice", null, "_irdevserial=?", selArgs, null, null, null);
                List<SwipeListModel> cmds = new ArrayList<>();
                if (cmdCursor.getCount() > 0) {
                    while (cmdCursor.moveToNext()) {
                        SwipeListModel model = new SwipeListModel();
                        // Every listed command gets the same drawable; only title and command text
                        // come from the row.
                        model.setImage(R.drawable.cih);
                        model.setTitle(cmdCursor.getString(cmdCursor.getColumnIndex("_cmdname")));
                        model.setCommand(cmdCursor.getString(cmdCursor.getColumnIndex("_ircmd")));
                        cmds.add(model);
                    }
                }
                if (cmdCursor != null)
                    cmdCursor.close();
                // The commands list is set only when at least one row was read, so a device
                // without commands keeps the model's default list.
                if (!cmds.isEmpty())
                    relayModel.setCommands(cmds);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            if (sqdb != null)
                sqdb.close();
            if (cursor != null)
                cursor.close();
        }
        return relayModel;
    }

    // Fills a settings model from the first row of the caller's raw query; the query must return
    // the device and setting columns named below. The model is created before the query, so an
    // empty result returns default fields. A failure mid-way returns the fields set so far.
    public DeviceSettingsModel getSettingsModel(String query, String[] args) {
        DeviceSettingsModel setModel = null;
        Cursor cursor = null;
        SQLiteDatabase sqdb = getWritableDatabase();
        try {
            setModel = new DeviceSettingsModel();
            cursor = sqdb.rawQuery(query, args);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                setModel.setDevSerial(cursor.getInt(cursor.getColumnIndex("_id")));
                setModel.setDevID(cursor.getString(cursor.getColumnIndex("_devid")));
                setModel.setDevType(cursor.getInt(cursor.getColumnIndex("_strdevtype")));
                setModel.setDevTag(cursor.getString(cursor.getColumnIndex("_strdevtag")));
                setModel.setSalve(cursor.getInt(cursor.getColumnIndex("_slaveid")));
                setModel.setFCode(cursor.getInt(cursor.getColumnIndex("_fcode")));
                setModel.setSetMode(cursor.getInt(cursor.getColumnIndex("_fref1")));
                // The enable flag comes from _baudrate: 0 gives false, and any other value, such
                // as 9600, gives true.
                if (cursor.getInt(cursor.getColumnIndex("_baudrate")) == 0)
                    setModel.setEnable(false);
                else
                    setModel.setEnable(true);
                // _paritybit is stored on the model as decimal text; for example, 5 becomes "5".
                if (!cursor.isNull(cursor.getColumnIndex("_paritybit")))
                    setModel.setUpdateOn(Integer.toString(cursor.getInt(cursor.getColumnIndex("_paritybit"))));
                if (!cursor.isNull(cursor.getColumnIndex("_devimage")))
                    setModel.setDevImage(DbBitmapUtility.getImage(cursor.getBlob(cursor.getColumnIndex("_devimage"))));
                // The type is taken from the value just stored on the model, so it matches the
                // _strdevtype column read above.
                DeviceInfo.DevInfo devType = DeviceInfo.DevInfo.fromDbValue(setModel.getDevType());
                switch (devType) {
                    // _addcmd, _datalength and _checksum are read as text and parsed with
                    // Integer.parseInt. Text that is not a plain integer throws
                    // NumberFormatException, which the catch turns into a partially filled model.
                    case MFM_MODBUS_IOT:
                        setModel.setSalve(cursor.getInt(cursor.getColumnIndex("_slaveid")));
                        setModel.setFCode(cursor.getInt(cursor.getColumnIndex("_fcode")));
                        if (!cursor.isNull(cursor.getColumnIndex("_addcmd")))
                            setModel.setCmd(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_addcmd"))));
                        if (!cursor.isNull(cursor.getColumnIndex("_datalength")))
                            setModel.setFByte(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_datalength"))));
                        if (!cursor.isNull(cursor.getColumnIndex("_checksum")))
                            setModel.setCheckSum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_checksum"))));
                        break;
                    // Gas alarm thresholds come from the change-value columns. _chval1high is
                    // stored as the FByte value here instead of _datalength.
                    case IOT_GASALARMS:
                        setModel.setLpgThresh(cursor.getInt(cursor.getColumnIndex("_changeval4")));
                        setModel.setSmokeThresh(cursor.getInt(cursor.getColumnIndex("_changeval5")));
                        setModel.setNaturalThres(cursor.getInt(cursor.getColumnIndex("_changeval6")));
                        setModel.setFByte(cursor.getInt(cursor.getColumnIndex("_chval1high")));
                        setModel.setTempThresh(cursor.getInt(cursor.getColumnIndex("_changeval1")));
                        setModel.setHumidityThresh(cursor.getInt(cursor.getColumnIndex("_changeval2")));
                        // _fref2 holds phone numbers separated by commas. The first three pieces
                        // fill mobile 1 to 3, and any missing position gets ten zeros. Example:
                        // "111,222" gives "111", "222" and "0000000000". Because String.split
                        // drops trailing empty pieces, "111,," gives one piece, so mobiles 2 and 3
                        // get the zero fallback.
                        String Number = null;
                        if (!cursor.isNull(cursor.getColumnIndex("_fref2")))
                            Number = cursor.getString(cursor.getColumnIndex("_fref2"));
                        if (Number != null) {
                            String[] SplitNo = Number.split(",");
                            if (SplitNo[0] != null)
                                setModel.setMobile1(SplitNo[0]);
                            else
                                setModel.setMobile1("0000000000");
                            if (SplitNo.length > 1 && SplitNo[1] != null)
                                setModel.setMobile2(SplitNo[1]);
                            else
                                setModel.setMobile2("0000000000");
                            if (SplitNo.length > 2 && SplitNo[2] != null)
                                setModel.SetMobile3(SplitNo[2]);
                            else
                                setModel.SetMobile3("0000000000");
                        }
                        break;
                    // Both pump types read the optional thresholds and volt count, each only when
                    // the column is not NULL.
                    case IOT_OHT_PUMP:
                    case IOT_TUBEWELL:
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval1")))
                            setModel.setTempThresh(cursor.getInt(cursor.getColumnIndex("_changeval1")));
                        if (!cursor.isNull(cursor.getColumnIndex("_voltcount")))
                            setModel.setVoltageCount(cursor.getInt(cursor.getColumnIndex("_voltcount")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval2")))
                            setModel.setHumidityThresh(cursor.getInt(cursor.getColumnIndex("_changeval2")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval4")))
                            setModel.setLpgThresh(cursor.getInt(cursor.getColumnIndex("_changeval4")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval5")))
                            setModel.setSmokeThresh(cursor.getInt(cursor.getColumnIndex("_changeval5")));
                        break;
                    // These two types read just the first threshold and the volt count.
                    case IOT_PUMPSTARTER:
                    case SMARTPLUG_IOT_RELAY:
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval1")))
                            setModel.setTempThresh(cursor.getInt(cursor.getColumnIndex("_changeval1")));
                        if (!cursor.isNull(cursor.getColumnIndex("_voltcount")))
                            setModel.setVoltageCount(cursor.getInt(cursor.getColumnIndex("_voltcount")));
                        break;
                    // Dimmers read the same two values as the plug and starter branch.
                    case DIMMER_OP_IOT:
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval1")))
                            setModel.setTempThresh(cursor.getInt(cursor.getColumnIndex("_changeval1")));
                        if (!cursor.isNull(cursor.getColumnIndex("_voltcount")))
                            setModel.setVoltageCount(cursor.getInt(cursor.getColumnIndex("_voltcount")));
                        break;
                    // Any other type reads every optional threshold plus the parsed checksum and
                    // data length, each guarded by isNull.
                    default:
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval1")))
                            setModel.setTempThresh(cursor.getInt(cursor.getColumnIndex("_changeval1")));
                        if (!cursor.isNull(cursor.getColumnIndex("_voltcount")))
                            setModel.setVoltageCount(cursor.getInt(cursor.getColumnIndex("_voltcount")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval2")))
                            setModel.setHumidityThresh(cursor.getInt(cursor.getColumnIndex("_changeval2")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval4")))
                            setModel.setLpgThresh(cursor.getInt(cursor.getColumnIndex("_changeval4")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval5")))
                            setModel.setSmokeThresh(cursor.getInt(cursor.getColumnIndex("_changeval5")));
                        if (!cursor.isNull(cursor.getColumnIndex("_changeval6")))
                            setModel.setNaturalThres(cursor.getInt(cursor.getColumnIndex("_changeval6")));
                        if (!cursor.isNull(cursor.getColumnIndex("_checksum")))
                            setModel.setCheckSum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_checksum"))));
                        if (!cursor.isNull(cursor.getColumnIndex("_datalength")))
                            setModel.setFByte(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_datalength"))));
                        break;
                }
            }
            cursor.close();
            sqdb.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            if (cursor != null)
                cursor.close();
            sqdb.close();
        }
        return setModel;
    }

    // Despite its name, selection is a complete SQL query passed to rawQuery. Each row becomes a
    // TimerSchedulerModel built from seven values in this constructor order. The list is empty
    // when nothing matches, and rows added before a failure stay in it.
    public ArrayList<TimerSchedulerModel> getTimersOnDevice(String selection, String[] selArgs) {
        ArrayList<TimerSchedulerModel> sModels = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = getWritableDatabase();
        try {
            cursor = db.rawQuery(selection, selArgs);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sModels.add(new TimerSchedulerModel(cursor.getInt(cursor.getColumnIndex("_timerid")),
                            cursor.getInt(cursor.getColumnIndex("_timerstate")),
                            cursor.getInt(cursor.getColumnIndex("_tmrorschd")),
                            cursor.getInt(cursor.getColumnIndex("_occurance")),
                            cursor.getInt(cursor.getColumnIndex("_timeract")),
                            cursor.getString(cursor.getColumnIndex("_acttime")),
                            cursor.getString(cursor.getColumnIndex("_description"))));
                }
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return sModels;
    }

    // Fills one model from the first row of the caller's raw query, which must return both device
    // columns and timer columns. The model exists before the try block, so the method returns a
    // default model rather than null when nothing matches. Timer columns are read only when
    // non-NULL, so a device without a timer row keeps the timer defaults.
    public TimerSchedulerModel getTimersSchedulerModel(String selQuery, String[] selArgs) {
        SQLiteDatabase sqdb = getWritableDatabase();
        Cursor cursor = null;
        TimerSchedulerModel model = new TimerSchedulerModel();
        try {
            cursor = sqdb.rawQuery(selQuery, selArgs);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                model.setDevSerial(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setDevID(cursor.getString(cursor.getColumnIndex("_devid")));
                model.setDevType(cursor.getInt(cursor.getColumnIndex("_strdevtype")));
                model.setDevTag(cursor.getString(cursor.getColumnIndex("_strdevtag")));
                if (!cursor.isNull(cursor.getColumnIndex("_devimage")))
                    model.setDevImage(DbBitmapUtility.getImage(cursor.getBlob(cursor.getColumnIndex("_devimage"))));
                if (!cursor.isNull(cursor.getColumnIndex("_timerid")))
                    model.setTimerID(cursor.getInt(cursor.getColumnIndex("_timerid")));
                if (!cursor.isNull(cursor.getColumnIndex("_timerstate")))
                    model.setTimerState(cursor.getInt(cursor.getColumnIndex("_timerstate")));
                if (!cursor.isNull(cursor.getColumnIndex("_timertype")))
                    model.setTmrType(cursor.getInt(cursor.getColumnIndex("_timertype")));
                if (!cursor.isNull(cursor.getColumnIndex("_occurance")))
                    model.setOcc(cursor.getInt(cursor.getColumnIndex("_occurance")));
                if (!cursor.isNull(cursor.getColumnIndex("_timeract")))
                    model.setTmrAct(cursor.getInt(cursor.getColumnIndex("_timeract")));
                if (!cursor.isNull(cursor.getColumnIndex("_acttime")))
                    model.setActOnTimer(cursor.getString(cursor.getColumnIndex("_acttime")));
                // Read with the column names exactly as spelled, _tmfutur1 and _tmfuture2. They
                // feed the off action and off time.
                if (!cursor.isNull(cursor.getColumnIndex("_tmfutur1")))
                    model.setTmrActOff(cursor.getInt(cursor.getColumnIndex("_tmfutur1")));
                if (!cursor.isNull(cursor.getColumnIndex("_tmfuture2")))
                    model.setActOffTimer(cursor.getString(cursor.getColumnIndex("_tmfuture2")));
                if (!cursor.isNull(cursor.getColumnIndex("_description")))
                    model.setRemarks(cursor.getString(cursor.getColumnIndex("_description")));
            }
            cursor.close();
            sqdb.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            if (cursor != null)
                cursor.close();
            sqdb.close();
        }
        return model;
    }
    /*
    * Get location information of every stored device
    * */

    public ArrayList<DeviceLocationInfoDS> getDeviceLocationsInfo() {
        ArrayList<DeviceLocationInfoDS> lstDeviceModel = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqdb = getWritableDatabase();
        try {
            cursor = sqdb.rawQuery("Select * from ZBDeviceStorage", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DeviceLocationInfoDS model = new DeviceLocationInfoDS();
                    model.setDeviceID(cursor.getString(cursor.getColumnIndex("_devid")));
                    model.setDeviceName(cursor.getString(cursor.getColumnIndex("_strdevtag")));
                    model.setDeviceType(cursor.getInt(cursor.getColumnIndex("_strdevtype")));
                    model.setLatitude(cursor.getString(cursor.getColumnIndex("_latitude")));
                    model.setLongitude(cursor.getString(cursor.getColumnIndex("_longitude")));
                    lstDeviceModel.add(model);
                }
            }
            cursor.close();
            sqdb.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            if (cursor != null)
                cursor.close();
            sqdb.close();
        }
        return lstDeviceModel;
    }

    /*
    * Get location information of one device
    * */
    public DeviceLocationInfoDS getDeviceLocationsInfo(String DevID) {
        DeviceLocationInfoDS model = null;
        Cursor cursor = null;
        SQLiteDatabase sqdb = getWritableDatabase();
        try {
            cursor = sqdb.rawQuery("Select * from ZBDeviceStorage Where _devid=?", new String[]{DevID});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                model = new DeviceLocationInfoDS();
                model.setDeviceID(cursor.getString(cursor.getColumnIndex("_devid")));
                model.setDeviceName(cursor.getString(cursor.getColumnIndex("_strdevtag")));
                model.setLatitude(cursor.getString(cursor.getColumnIndex("_latitude")));
                model.setLongitude(cursor.getString(cursor.getColumnIndex("_longitude")));
            }
            cursor.close();
            sqdb.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            if (cursor != null)
                cursor.close();
            sqdb.close();
        }
        return model;
    }
    /*
    * Split the comma separated value of the first column into a list
    * */
    public ArrayList<String> getListOfObject(String[] coloumns, String Table, String Selection, String[] Args) {
        ArrayList<String> lstObjects = new ArrayList<>();
        SQLiteDatabase sqdb = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqdb.query(Table, coloumns, Selection, Args, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String storedList = cursor.getString(cursor.getColumnIndex(coloumns[0]));
                if (storedList != null) {
                    if (!storedList.isEmpty()) {
                        String items[] = storedList.split(",");
                        for (String item : items) {
                            lstObjects.add(item);
                        }
                    }
                }
            }
            if (cursor != null)
                cursor.close();
            if (sqdb != null)
                sqdb.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            if (cursor != null)
                cursor.close();
            sqdb.close();
        }
        return lstObjects;
    }

    // Flattens a Connection and its MQTT options into connections columns for insert or update.
    // cleanSession and retained are written as 1 or 0. ssl goes in as a Boolean, which SQLite
    // stores as 1 or 0. Without a will message, message is null, and qos and retained are 0.
    ContentValues getValues(Connection connection) {
        final MqttConnectOptions connectionOptions = connection.getConnectionOptions();
        final MqttMessage message = connectionOptions.getWillMessage();
        final ContentValues values = new ContentValues();
        values.put("clientHandle", connection.getClientHandler());
        values.put("host", connection.getHostName());
        values.put("port", connection.getPort());
        values.put("makAddress", connection.getMakAddress());
        values.put("accessPoint", connection.getAccessPoint());
        values.put("netSsid", connection.getNetSsid());
        values.put("netPass", connection.getNetPass());
        values.put("lwtLocal", connection.getLocalConnection());
        values.put("clientID", connection.getId());
        values.put("ssl", connection.isSSL());
        values.put("keepalive", connectionOptions.getKeepAliveInterval());
        values.put("timeout", connectionOptions.getConnectionTimeout());
        values.put("username", connectionOptions.getUserName());
        values.put("topic", connectionOptions.getWillDestination());
        final char[] password = connectionOptions.getPassword();
        values.put("cleanSession", connectionOptions.isCleanSession() ? 1 : 0);
        // The char array is turned into a String so it fits a text column; a null password stays
        // null.
        values.put("password", password != null ? String.valueOf(password) : null);
        // The payload is decoded with the platform default charset. restoreConnections encodes it
        // back with getBytes(), also using the default charset.
        values.put("message", message != null ? new String(message.getPayload()) : null);
        values.put("qos", message != null ? message.getQos() : 0);
        values.put("retained", message != null ? (message.isRetained() ? 1 : 0) : 0);
        return values;
    }

    /**
     * Persist a {@link Connection}
     *
     * @throws PersistenceException
     */
    public void persistConnection(Connection connection) throws PersistenceException {
        // The connections row is inserted and its handle closed before any device rows are
        // written. A -1 result throws PersistenceException and nothing else is written.
        SQLiteDatabase db = getWritableDatabase();
        final long id = db.insert("connections", // table
                null, // null column hack
                getValues(connection));

        db.close();
        if (id == -1) throw new PersistenceException("Failed to persist connection: "
                + connection.getClientHandler());
        try {
            // The id is assigned before the device rows are written, so the connection keeps its
            // row id even if the later inserts roll back.
            connection.assignPersistenceId(id);
            db = getWritableDatabase();
            db.beginTransaction();
            final ContentValues values = new ContentValues();
            values.put("_devid", connection.getMakAddress());
            // New device rows start with _strswid "0000" and _strdevtype 100.
            String SwId = "0000";
            values.put("_strswid", SwId);
            values.put("_strdevtype", 100);
            // A client id of the form "tag_@_extra" splits into two parts. The first becomes the
            // device tag, and the second is saved in shared preferences under the client handle.
            // Example: "Kitchen_@_xyz" stores tag "Kitchen" and preference "xyz". Any other part
            // count, such as "a_@_b_@_c", uses the whole id as the tag.
            String data[] = connection.getId().split("_@_");
            Log.e("devicetag", "" + connection.getId() + " " + data.length);
            if (data.length == 2) {
                String temp = data[0];
                // When the tag part contains the getMakAddress() value anywhere, its first 17
                // characters are removed, regardless of where the match sits.
                if (temp.contains(connection.getMakAddress())) {
                    temp = temp.substring(17);
                }
                values.put("_strdevtag", temp);
                // apply() writes the preference asynchronously, outside the database transaction,
                // so a later rollback does not undo it.
                SharedPreferences _sharedPref = TorrivexApplication.appContext.getSharedPreferences("torrivexPref", Context.MODE_PRIVATE);
                _sharedPref.edit().putString(connection.getClientHandler(), data[1]).apply();
            } else {
                String temp = connection.getId();
                if (temp.contains(connection.getMakAddress())) {
                    temp = temp.substring(17);
                }
                values.put("_strdevtag", temp);
            }
            /*Add Record in ZBDeviceStorage*/
            int deviceSerialID = (int) InsertRecord(db, "ZBDeviceStorage", values);
            values.clear();
            // The voltage and settings rows point back to the new storage row through _devsr, so
            // they are written only after that row exists.
            if (deviceSerialID > 0) {
                /*Add Record in ZBDeviceVoltage*/
                final ContentValues deviceValues = new ContentValues();
                deviceValues.put("_devsr", deviceSerialID);
                deviceValues.put("_volt1", 0f);
                deviceValues.put("_crnt1", 0f);
                deviceValues.put("_kilowatt", 0f);
                InsertRecord(db, "ZBDeviceVoltage", deviceValues);
                deviceValues.clear();

                /*Add Record in DeviceSetting*/
                final ContentValues deviceSettingsValues = new ContentValues();
                deviceSettingsValues.put("_devsr", deviceSerialID);
                // Settings rows are seeded with fixed defaults that getSettingsModel later reads
                // back.
                deviceSettingsValues.put("_voltcount", 20);
                deviceSettingsValues.put("_fcode", 4);
                deviceSettingsValues.put("_fref1", 0);
                InsertRecord(db, "DeviceSetting", deviceSettingsValues);
                deviceSettingsValues.clear();
            }
            // Reached only when nothing in the block threw. If an SQLiteException is caught,
            // endTransaction rolls back the device rows, but the connections row, committed
            // earlier on its own, stays.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Update a Persisted {@link Connection}
     *
     * @param db         : SQLiteDatbase
     * @param connection :         Connection
     */
    public void updateConnection(SQLiteDatabase db, final Connection connection)
            throws PersistenceException {
        // Works on the caller's open handle and does not close it. It rewrites the connections row
        // by persistence id. Only if at least one row changed does it update the ZBDeviceStorage
        // tag, using the same client-id parsing as persistConnection. Any exception is logged and
        // swallowed.
        final String whereClause = "_id=?";
        final String[] whereArgs = { String.valueOf(connection.persistenceId()) };
        try {
            final int count = db.update("connections", getValues(connection), whereClause, whereArgs);
            if (count > 0) {
                final ContentValues values = new ContentValues();
                values.put("_devid", connection.getMakAddress());
                String data[] = connection.getId().split("_@_");
                Log.e("devicetag", "" + connection.getId() + " " + data.length);
                if (data.length == 2) {
                    String temp = data[0];
                    if (temp.contains(connection.getMakAddress())) {
                        temp = temp.substring(17);
                    }
                    values.put("_strdevtag", temp);
                    SharedPreferences _sharedPref = TorrivexApplication.appContext.getSharedPreferences("torrivexPref", Context.MODE_PRIVATE);
                    _sharedPref.edit().putString(connection.getClientHandler(), data[1]).apply();
                } else {
                    String temp = connection.getId();
                    if (temp.contains(connection.getMakAddress())) {
                        temp = temp.substring(17);
                    }
                    values.put("_strdevtag", temp);
                }
                // Only _devid and the tag are written. If no storage row matches the address,
                // nothing is inserted.
                UpdateRecord(db, "ZBDeviceStorage", "_devid=?",
                        new String[]{connection.getMakAddress()}, values);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Persist a Subscription
     *
     * @throws PersistenceException
     */
    public long persistSubscription(Subscription subscription)
            throws PersistenceException {
        // Inserts the subscription fields, closes the handle, and on success stores the new rowid
        // on the subscription so deleteSubscription can find it later. A -1 insert result raises
        // PersistenceException and leaves the subscription without an id.
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("clientHandle", subscription.getClientHandle());
        values.put("topic", subscription.getTopic());
        values.put("notify", subscription.isEnableNotifications() ? 1 : 0);
        values.put("qos", subscription.getQos());

        final long id = db.insert("subscriptions", // table
                null, // null column hack
                values);
        db.close();

        if (id == -1)
            throw new PersistenceException(
                    "Failed to persist subcription: " + subscription.toString());
        else
            subscription.setPersistenceId(id);

        return id;
    }

    // Returns the number of rows in connections; the chosen columns and ordering do not change the
    // count. An empty table gives 0.
    public long getNoOfConnections() throws PersistenceException {
        long rowsCount = 0;
        final SQLiteDatabase db = getReadableDatabase();
        final String[] COLUMNS = new String[]{"_id",
                "clientHandle", "clientID",
                "host"};
        final String ORDER_BY = "_id";
        Cursor cursor = db.query("connections",
                COLUMNS,
                null,
                null,
                null,
                null,
                ORDER_BY
        );
        if (cursor != null) {
            cursor.moveToFirst();
            int columnCount = cursor.getCount();
            if (columnCount > 0) rowsCount = cursor.getCount();
            cursor.close();
        }
        db.close();
        return rowsCount;
    }

    // True when at least one connections row holds exactly this username and password; both values
    // are bound as arguments. The limit of 1 means at most one row is fetched.
    public boolean IsAuthenticated(String username, String password) throws PersistenceException {
        boolean retval = false;
        final SQLiteDatabase db = getReadableDatabase();
        final String[] COLUMNS = new String[]{"_id",
                "username", "password"};
        Cursor cursor = db.query("connections",
                COLUMNS,
                "username = ? AND password = ?",
                new String[]{username, password},
                null,
                null,
                null,
                " 1 "
        );
        if (cursor != null) {
            cursor.moveToFirst();
            int columnCount = cursor.getCount();
            if (columnCount > 0) retval = true;
            cursor.close();
        }
        db.close();
        return retval;
    }

    /**
     * Retrieve a List of {@link Connection}s
     *
     * @throws PersistenceException
     */
    public List<Connection> restoreConnections(Context context) throws PersistenceException {
        // Rebuilds every stored connection, ordered by host, with its MQTT options and
        // subscriptions. Booleans stored as 1 become true, and any other value becomes false.
        final String[] CONNECTION_COLUMNS = {"clientHandle", "host", "port", "clientID", "makAddress",
                "accessPoint", "netSsid", "netPass", "lwtLocal", "ssl", "keepalive", "cleanSession", "timeout",
                "username", "password", "topic", "message", "retained", "qos", "_id"};
        final String CONNECTIONS_ORDER_BY = "host";
        final String[] SUBSCRIPTION_COLUMNS = {"clientHandle", "topic", "notify", "qos", "_id"};
        final String SUBSCRIPTIONS_ORDER_BY = "host";
        final SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("connections",        // table
                CONNECTION_COLUMNS,    // columns
                null,                    // selection
                null,                    // selection args
                null,                    // group by
                null,                    // having
                CONNECTIONS_ORDER_BY    // order
        );

        // Sized from the row count so the list does not need to grow while rows are added.
        final List<Connection> restoredConnections = new ArrayList<Connection>(cursor.getCount());

        int count = 0;
        // Advances while fewer rows than the cursor reported have been read. A failed move before
        // that point raises PersistenceException that includes the iteration number.
        while (count < cursor.getCount()) {
            if (cursor.moveToNext()) {
                final Long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                final String clientHandle = cursor.getString(cursor.getColumnIndexOrThrow("clientHandle"));
                final String host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
                final String clientId = cursor.getString(cursor.getColumnIndexOrThrow("clientID"));
                final int port = cursor.getInt(cursor.getColumnIndexOrThrow("port"));
                final String makaddress = cursor.getString(cursor.getColumnIndexOrThrow("makAddress"));
                cursor.getString(cursor.getColumnIndexOrThrow("accessPoint"));
                final String netssid = cursor.getString(cursor.getColumnIndexOrThrow("netSsid"));
                final String netpass = cursor.getString(cursor.getColumnIndexOrThrow("netPass"));
                final boolean connectionLocalLwtTopic = (cursor.getInt(cursor.getColumnIndexOrThrow("lwtLocal")) == 1) ? true : false;
                /*Connection options*/
                final String username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                final String password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                final String lwtTopic = cursor.getString(cursor.getColumnIndexOrThrow("topic"));
                final String lwtMessage = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                final int lwtQos = cursor.getInt(cursor.getColumnIndexOrThrow("qos"));
                final int timeout = cursor.getInt(cursor.getColumnIndexOrThrow("timeout"));
                final int keepAlive = cursor.getInt(cursor.getColumnIndexOrThrow("keepalive"));
                final boolean cleanSession = (cursor.getInt(cursor.getColumnIndexOrThrow("cleanSession")) == 1) ? true : false;
                final boolean lwtRetained = (cursor.getInt(cursor.getColumnIndexOrThrow("retained")) == 1) ? true : false;
                final boolean useSSL = (cursor.getInt(cursor.getColumnIndexOrThrow("ssl")) == 1) ? true : false;
                final MqttConnectOptions connectionOptions = new MqttConnectOptions();
                connectionOptions.setCleanSession(cleanSession);
                connectionOptions.setKeepAliveInterval(keepAlive);
                connectionOptions.setConnectionTimeout(timeout);
                // The password is set only when stored. The username is passed through as stored,
                // even when null.
                if (password != null) connectionOptions.setPassword(password.toCharArray());
                connectionOptions.setUserName(username);
                // A will is configured only when a will topic is stored, using the stored payload,
                // QoS and retained flag.
                if (lwtTopic != null)
                    connectionOptions.setWill(lwtTopic, lwtMessage.getBytes(), lwtQos, lwtRetained);

                final Connection connection = Connection.createConnection(clientHandle, clientId, host, port, makaddress, netssid, netpass, connectionLocalLwtTopic, context, useSSL);
                connection.addConnectionOptions(connectionOptions);
                // The restored connection carries its row id, so later updateConnection and
                // deleteConnection calls target the same row.
                connection.assignPersistenceId(id);

                // Subscriptions are matched to the connection by clientHandle, not by its _id.
                final String[] args = {clientHandle};

                // Written to standard output in addition to the log.
                System.out.println("SUB: " + connection.toString());
                final String SUBSCRIPTION_WHERE_CLAUSE = "clientHandle=?";

                Cursor subscriptionsCursor = db.query("subscriptions", SUBSCRIPTION_COLUMNS, SUBSCRIPTION_WHERE_CLAUSE,
                        args, null, null, SUBSCRIPTIONS_ORDER_BY);
                final ArrayList<Subscription> subscriptions = new ArrayList<Subscription>(subscriptionsCursor.getCount());
                int scount = 0;
                while (scount < subscriptionsCursor.getCount()) {
                    if (subscriptionsCursor.moveToNext()) {
                        final Long sId = subscriptionsCursor.getLong(subscriptionsCursor.getColumnIndexOrThrow("_id"));
                        final String subscriptionClientHandle = subscriptionsCursor.getString(subscriptionsCursor.getColumnIndexOrThrow("clientHandle"));
                        final String topic = subscriptionsCursor.getString(subscriptionsCursor.getColumnIndexOrThrow("topic"));
                        final boolean notification = (subscriptionsCursor.getInt(subscriptionsCursor.getColumnIndexOrThrow("notify")) == 1) ? true : false;
                        final int qos = subscriptionsCursor.getInt(subscriptionsCursor.getColumnIndexOrThrow("qos"));
                        // Constructor order is topic, qos, client handle, notify. The persistence
                        // id is set separately afterwards.
                        final Subscription subscription = new Subscription(topic, qos, subscriptionClientHandle, notification);
                        subscription.setPersistenceId(sId);
                        Log.d(TAG, "Restoring Subscription: " + subscription.toString());
                        subscriptions.add(subscription);
                        scount++;
                    } else
                        throw new PersistenceException("Failed restoring subscription - count: " + subscriptionsCursor.getCount() + "loop iteration: " + scount);
                }
                subscriptionsCursor.close();
                // The subscription list is attached before the connection is added, so each
                // returned connection already has its subscriptions.
                connection.setSubscriptions(subscriptions);
                restoredConnections.add(connection);
                count++;
            } else
                throw new PersistenceException("Failed restoring connection - count: " + cursor.getCount() + "loop iteration: " + count);
        }
        cursor.close();
        db.close();
        return restoredConnections;
    }
}
