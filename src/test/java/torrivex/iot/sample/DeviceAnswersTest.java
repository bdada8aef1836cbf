package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;

/**
 * What a device answers on its own (its status, its offline will) reaches
 * the app's subscription and is stored by LogicClass. Needs mosquitto on 127.0.0.1:1883.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAnswersTest {

    private Application app;
    private DeviceStandIn devices;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ControlScreens.freshApp();
        devices = DeviceStandIn.start("tcp://127.0.0.1:1883", 0);
        // Built once in setUp, so every test adds its devices to this same activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        for (Connection c : Connections.getInstance(app).getConnections().values()) {
            try { c.getClient().disconnect(); } catch (Exception ignored) { }
        }
        devices.stop();
        ControlScreens.settle();
    }

    @Test
    public void statusThenOfflineWillAreStored() throws Exception {
        String mac = "18FE000ED0EF0D01";
        DeviceStandIn.Device fan = devices.addDevice(mac, 106);
        fan.setPower(75);
        fan.setVolts(231);
        fan.setSignal(80);
        add(mac, "Fan");

        fan.reportStatus();
        // The first column is the SQL comparison _strdevtype=106, which reads back as 1 when the
        // stored type is 106; the rest are the power 75, volts 231 and signal 80 set above.
        waitFor("1|75|231|80", "SELECT _strdevtype=106, _rldigicurrent, _rldigivoltage, _indoorsens FROM ZBDeviceStorage WHERE _devid=?", mac);
        // The reading row holds volts before current.
        assertEquals("231|75", query("SELECT _volt1, _crnt1 FROM ZBDeviceVoltage WHERE _devsr=(SELECT _id FROM ZBDeviceStorage WHERE _devid=?)", mac));

        devices.device(mac).goOffline();
        // After the offline will, _indoorsens is expected to change from the signal value 80 to
        // 60.
        waitFor("60", "SELECT _indoorsens FROM ZBDeviceStorage WHERE _devid=?", mac);
    }

    /** A plug's status keeps its current and its voltage apart in the reading row. */
    @Test
    public void plugStatusStoresCurrentAndVoltage() throws Exception {
        String mac = "18FE000ED0EF0D02";
        DeviceStandIn.Device plug = devices.addDevice(mac, 100);
        plug.setPower(5);
        plug.setVolts(230);
        add(mac, "Heater");

        plug.reportStatus();
        waitFor("230|5", "SELECT _volt1, _crnt1 FROM ZBDeviceVoltage WHERE _devsr=(SELECT _id FROM ZBDeviceStorage WHERE _devid=?)", mac);
    }

    @Test
    public void gasAlarmStatusCarriesItsSensors() throws Exception {
        String mac = "18FE000ED0EF0D03";
        DeviceStandIn.Device alarm = devices.addDevice(mac, 117);
        alarm.setGas(300, 120, 45);
        alarm.setClimate(28, 64);
        add(mac, "Kitchen");

        alarm.reportStatus();
        // setClimate's 28 and 64 are expected in _rldigicurrent and _rldigivoltage, so they appear
        // in reverse order at the end of the row.
        waitFor("300|120|45|64|28", "SELECT _inpulsevary, _rladc1value, _inprpulse, _rldigivoltage, _rldigicurrent FROM ZBDeviceStorage WHERE _devid=?", mac);
    }

    /** Adds the device as the add-device screen does and waits for its link and subscription. */
    private void add(String mac, String tag) throws Exception {
        ControlScreens.addDevice(main, mac, tag);
        ControlScreens.idle(800);   // the subscription to <MAC>_out
    }

    private void waitFor(String expected, String sql, String arg) throws Exception {
        // Runs the query again on every poll.
        BooleanSupplier stored = () -> expected.equals(query(sql, arg));
        long end = System.currentTimeMillis() + 8000;
        while (!stored.getAsBoolean() && System.currentTimeMillis() < end) ControlScreens.idle(50);
        // Asserted again after the loop, so a timeout fails showing the last value read.
        assertEquals(expected, query(sql, arg));
    }

    private String query(String sql, String arg) {
        try (Cursor cursor = new Persistence(app).getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            // Returns null while the row is missing; null never equals expected, so polling
            // continues.
            if (!cursor.moveToFirst()) return null;
            StringBuilder row = new StringBuilder(cursor.getString(0));
            // Joins every column with '|'; volts 231 and current 75 give "231|75".
            for (int i = 1; i < cursor.getColumnCount(); i++) row.append('|').append(cursor.getString(i));
            return row.toString();
        }
    }
}
