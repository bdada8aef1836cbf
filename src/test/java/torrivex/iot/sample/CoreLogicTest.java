package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.LogicClass;

/** Rules of LogicClass, the parser of the devices' frames. */
@RunWith(RobolectricTestRunner.class)
public class CoreLogicTest {

    private static final String MAC = "18FE000ED0EF00D4";
    private Application app;
    private Connection connection;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ControlScreens.freshApp();
        MqttConnectOptions options = new MqttConnectOptions();
        options.setWill(MAC, new byte[0], 0, false);
        connection = Connection.createConnection(MAC + "_Tv", MAC + "_Tv", "127.0.0.1", 1883, MAC, "", "", false, app, false);
        connection.addConnectionOptions(options);
        Connections.getInstance(app).addConnection(connection);
    }

    /** One learnt IR code must not turn every later status update into an IR-screen update. */
    @Test
    public void statusAfterAnIrCodeStillUpdatesTheDeviceScreens() {
        LogicClass logic = new LogicClass(app);
        // RELAY_WITH_IR (0x6B) in IR-listen mode (from whom 0xB) reporting the code 0A1B2C3D4E5
        String ir = "<341" + MAC + "0000" + "1" + "0000" + "0102" + "01" + "05" + "6B" + "B" + "0A1B2C3D4E5" + ">";
        String status = "<3C1" + MAC + "0000" + "0" + "0000" + "0102" + "01" + "05" + "6B" + "0" + "0"
                + "00000000" + "00" + "0000" + "0000" + ">";
        logic.GetStatusUpdateDecode(ir, connection);
        logic.GetStatusUpdateDecode(status, connection);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("org.torrivex.android.ui.ir.update", sent.get(sent.size() - 2).getAction());
        assertEquals("org.torrivex.android.ui.update", sent.get(sent.size() - 1).getAction());
        try (Cursor c = new Persistence(app).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM IrCmdOnDevice WHERE _ircmd=?", new String[]{"0A1B2C3D4E5"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
    /** A meter's status frame carries its power only; the phase readings the meter sent stay. */
    @Test
    public void meterStatusKeepsTheMeterReadings() {
        LogicClass logic = new LogicClass(app);
        // voltage block of a Modbus meter: 231 V, 233 V, 232 V (float32)
        String volts = "<3Dm" + MAC + "00" + "01" + "0001" + "01" + "04" + "0C" + "43670000" + "43690000" + "43680000" + "06" + ">";
        // MFM (0x66) status with 100.0 W
        String status = "<3C1" + MAC + "0000" + "1" + "0000" + "0102" + "01" + "05" + "66" + "0" + "0"
                + "0000000000" + "42C80000" + ">";
        logic.GetMfmDecode(volts, connection);
        logic.GetStatusUpdateDecode(status, connection);

        try (Cursor c = new Persistence(app).getReadableDatabase().rawQuery(
                "SELECT v._volt1, s._rldigicurrent FROM ZBDeviceVoltage v JOIN ZBDeviceStorage s ON s._id = v._devsr WHERE s._devid=?",
                new String[]{MAC})) {
            c.moveToFirst();
            assertEquals(231f, c.getFloat(0), 0.01f);
            assertEquals(100f, c.getFloat(1), 0.01f);
        }
    }

    /** A meter frame naming its device in lower case still reaches that device's row. */
    @Test
    public void meterFrameWithLowerCaseIdIsStored() {
        String volts = "<3Dm" + MAC.toLowerCase() + "00" + "01" + "0001" + "01" + "04" + "0C" + "43670000" + "43690000" + "43680000" + "06" + ">";
        new LogicClass(app).GetMfmDecode(volts, connection);
        try (Cursor c = new Persistence(app).getReadableDatabase().rawQuery(
                "SELECT v._volt1 FROM ZBDeviceVoltage v JOIN ZBDeviceStorage s ON s._id = v._devsr WHERE s._devid=?", new String[]{MAC})) {
            c.moveToFirst();
            assertEquals(231f, c.getFloat(0), 0.01f);
        }
    }

    /** A status update on a connection with no stored MAC is stored, and the connection takes the device's id. */
    @Test
    public void statusOnAConnectionWithoutMacIsStored() {
        connection.updateConnection(connection.getId(), "127.0.0.1", 1883, null, false, false);
        String status = "<3C1" + MAC + "0000" + "1" + "0000" + "0102" + "01" + "05" + "6A" + "0" + "0"
                + "00000000" + "00" + "E600" + "0000" + ">";
        new LogicClass(app).GetStatusUpdateDecode(status, connection);
        assertEquals(MAC, connection.getMakAddress());
        try (Cursor c = new Persistence(app).getReadableDatabase().rawQuery(
                "SELECT _intonoff, _rldigicurrent FROM ZBDeviceStorage WHERE _devid=?", new String[]{MAC})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals(230f, c.getFloat(1), 0.01f);
        }
    }
}
