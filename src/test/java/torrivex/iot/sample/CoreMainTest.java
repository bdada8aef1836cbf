package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stubs.DeviceStandIn;
import torrivex.iot.sample.abulCode.devices.DeviceLocationsFragment;
import torrivex.iot.sample.abulCode.devices.DevicesFragment;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.Welcome;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.ClientSocket;
import torrivex.iot.sample.older.model.ConnectionModel;
import torrivex.iot.sample.older.model.Subscription;

/**
 * The main screen and the MQTT path: start on the device list, a device added and connected, a
 * command reaching the device's topic, the device's answer stored by LogicClass and broadcast.
 * Needs mosquitto on 127.0.0.1:1883.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreMainTest {

    private static final String BROKER = "tcp://127.0.0.1:1883";
    private Application app;
    /**
     * Holds one device client per test, set by deviceListening or by the status test; assigning it
     * a second time would put the earlier client out of tearDown's reach.
     */
    private MqttClient device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ControlScreens.freshApp();
        // These three values are the logged-in state that loggedInStartOpensDeviceList expects to
        // send Welcome on to MainActivity; commit() writes synchronously, so they are in place
        // before any activity is built.
        app.getSharedPreferences("torrivexPref", Context.MODE_PRIVATE).edit()
                .putString("nameKey", "owner@example.com").putString("passKey", "secret")
                .putBoolean("status", true).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Paho throws when disconnecting a client that is not connected, so the guard keeps
        // tearDown from failing in tests that never created the device or already lost it.
        if (device != null && device.isConnected()) device.disconnect();
        for (Connection c : Connections.getInstance(app).getConnections().values()) {
            // Failures are swallowed so that a connection which is already down does not stop the
            // remaining ones from being disconnected.
            try { c.getClient().disconnect(); } catch (Exception ignored) { }
        }
        ControlScreens.settle();
        // Paho's LocalBroadcastManager outlives the test: keep late callbacks from reaching the next one.
        for (Connection c : Connections.getInstance(app).getConnections().values()) {
            c.getClient().unregisterResources();
        }
    }

    @Test
    public void loggedInStartOpensDeviceList() throws Exception {
        // The launcher intent resolves to the app's entry activity; Welcome is built with it so it
        // sees the same intent as a real start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Welcome.class, launch).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 5000;
        // The next activity may be started only after a delay, so the shadow application is polled
        // every 50 ms for up to 5 s instead of being read once.
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is reused to build MainActivity, so the activity receives whatever
        // Welcome put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fragment transactions commit asynchronously, so container_body is checked only after
        // idling.
        ControlScreens.idle(200);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DevicesFragment);

        ListView drawer = main.findViewById(R.id.drawerList);   // the drawer's "Device locations" row
        // The row's view comes from the adapter, and position 1 and id 1 are passed with it, the
        // same arguments a tap on the second row would produce.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        ControlScreens.idle(200);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DeviceLocationsFragment);
    }

    @Test
    public void addedDeviceConnectsAndItsCommandReachesTheDevice() throws Exception {
        // Each test uses its own MAC, so rows and topics left by one test cannot match another
        // test's queries.
        String mac = "18FE000ED0EF00A1";
        // The device subscribes before the app publishes, because a non-retained MQTT message
        // reaches only subscribers that are present when it is sent.
        BlockingQueue<String> got = deviceListening(mac + "_in");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ConnectionModel model = new ConnectionModel();   // as AddDeviceFragment fills it
        model.setServerMak(mac);
        model.setLwtTopic(mac);
        model.setClientId("Hall");
        model.setUsername("owner@example.com");
        model.setPassword("secret");
        // The handle is <MAC>_<name>, the key used below with Connections.getConnection.
        model.setClientHandle(mac + "_Hall");
        main.persistAndConnect(model, false);

        Connection c = Connections.getInstance(app).getConnection(mac + "_Hall");
        ControlScreens.idleUntil(c::isConnected, 10000);
        // The counts expect persistAndConnect to have stored exactly one connection row, with the
        // MAC as its topic, and exactly one automatic subscription to <MAC>_out under the client
        // handle.
        assertEquals(1, count("SELECT COUNT(*) FROM connections WHERE makAddress=? AND topic=?", mac, mac));
        assertEquals(1, count("SELECT COUNT(*) FROM subscriptions WHERE clientHandle=? AND topic=?", mac + "_Hall", mac + "_out"));

        // A frame is '<', the whole frame's length in two hex digits, then a command character: 4
        // + 16 + 6 = 26 characters gives 1A.
        String frame = "<1A3" + mac + "00001>";
        // The test relies on the will destination being the MAC passed to setLwtTopic, so
        // appending _in reaches the device's topic; QoS and retain are taken from the will
        // message.
        main.publish(c, c.getConnectionOptions().getWillDestination() + "_in", frame,
                c.getConnectionOptions().getWillMessage().getQos(), c.getConnectionOptions().getWillMessage().isRetained());
        // nextFrame returns null after 5 s, which fails this comparison if nothing arrived.
        assertEquals(frame, nextFrame(got));
    }

    @Test
    public void savedConnectionConnectsAndDeviceAnswerReachesDatabaseAndUi() throws Exception {
        String mac = "18FE000ED0EF00B2";
        saveConnection(mac, "Pump");

        // Nothing else starts the saved connection here; building MainActivity has to restore it
        // and connect it.
        Robolectric.buildActivity(MainActivity.class).setup();
        Connection c = Connections.getInstance(app).getConnection(mac + "_Pump");
        ControlScreens.idleUntil(c::isConnected, 10000);
        ControlScreens.idle(1000);   // the auto-subscription to <MAC>_out

        // RELAY_ONLY (0x6A) status: relay on, current 0x00E6 sent low byte first.
        String status = "<3C1" + mac + "0000" + "1" + "0000" + "0102" + "01" + "05" + "6A" + "0" + "0"
                + "00000000" + "00" + "E600" + "0000" + ">";
        // Cleared just before the publish, so broadcasts() later counts only intents sent after
        // this status.
        shadowOf(app).clearBroadcastIntents();
        // The client id differs from the app's ids, because a broker drops an existing session
        // when another client connects with the same id.
        device = new MqttClient(BROKER, "dev-" + mac, new MemoryPersistence());
        device.connect();
        device.publish(mac + "_out", status.getBytes(), 0, false);

        // Polled rather than asserted once, since the row is written only after the broker has
        // delivered the message to the app.
        ControlScreens.idleUntil(() -> count("SELECT COUNT(*) FROM ZBDeviceStorage WHERE _devid=? AND _intonoff=1 AND _rldigicurrent=230", mac) == 1, 10000);
        ControlScreens.idleUntil(() -> broadcasts("org.torrivex.android.ui.update") > 0, 5000);
    }

    @Test
    public void localConnectionTalksToTheDeviceOverTheSocket() throws Exception {
        String mac = "18FE000ED0EF00E5";
        DeviceStandIn devices = null;
        // Retries on BindException only, for up to 30 s; any other failure, and a bind failure
        // past the deadline, propagate. When the loop ends, devices is non-null, which the finally
        // block relies on.
        for (long free = System.currentTimeMillis() + 30000; devices == null; ) {   // another run may hold the port a moment
            try {
                devices = DeviceStandIn.start(BROKER, ClientSocket.SERVERPORT);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > free) throw e;
                Thread.sleep(200);
            }
        }
        try {
            // The page text checked below expects this power of 120 to be shown as 120.00.
            devices.addDevice(mac, 106).setPower(120);
            // The host name and port given here reappear, each preceded by its length, in the
            // local configuration frame asserted below.
            Connection c = Connection.createConnection(mac + "_Gate", mac + "_Gate", "www.iot-server.example", 1883, mac,
                    "", "", true, app, false);
            MqttConnectOptions options = new MqttConnectOptions();
            // The will topic is the MAC itself, as in saveConnection.
            options.setWill(mac, new byte[0], 0, false);
            c.addConnectionOptions(options);
            // Registered before MainActivity is built, so the activity can find it.
            Connections.getInstance(app).addConnection(c);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

            // A static field shared by every test in the JVM, which is why the finally block puts
            // it back to 0.
            ActivityConstants.userType = 0x08;
            View page = ControlScreens.open(main, c).getView();   // a local connection's page opens its socket
            // The socket appears asynchronously, so the test waits before tapping the toggle.
            ControlScreens.idleUntil(() -> main.getClientSocket() != null, 5000);
            page.findViewById(R.id.togglebtn).performClick();
            // This is the same command frame the MQTT test sends, expected here over the socket
            // under command character '3'.
            assertEquals("<1A3" + mac + "00001>", devices.awaitFrame(mac, '3', 5000));
            ControlScreens.idleUntil(() -> count("SELECT COUNT(*) FROM ZBDeviceStorage WHERE _devid=? AND _intonoff=1 AND _strdevtype=106", mac) == 1
                    && ControlScreens.pages(page, R.id.pagerText).get(0).contains("120.00"), 10000);

            // the admin's gear, then the settings' local configuration: the device takes the Wi-Fi and broker and echoes them
            page.findViewById(R.id.imgSettings).performClick();
            ControlScreens.idle(300);
            main.findViewById(R.id.imbLocal).performClick();
            // Each field is preceded by its length in two hex digits: gwuser gives 06, CHANGE_ME
            // gives 09, the 22-character host gives 16 and 1883 gives 04.
            assertTrue(devices.awaitFrame(mac, '5', 5000).contains("5" + mac + "06gwuser09CHANGE_ME16www.iot-server.example041883"));
            ControlScreens.idleUntil(() -> "gwuser".equals(c.getNetSsid()) && "CHANGE_ME".equals(c.getNetPass()), 10000);
            ControlScreens.idleUntil(c.getClient()::isConnected, 10000);   // and connects to the broker it names
            main.getClientSocket().Disconnect();
        } finally {
            ActivityConstants.userType = 0;
            // Runs even after a failed assertion, freeing the port for a later run that is
            // retrying.
            devices.stop();
        }
    }

    /** The device's echo of a network configuration reconnects the app, and commands go on reaching it. */
    @Test
    public void networkConfigEchoKeepsTheLinkToTheDevice() throws Exception {
        String mac = "18FE000ED0EF00F6";
        saveConnection(mac, "Lamp");
        BlockingQueue<String> got = deviceListening(mac + "_in");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Connection c = Connections.getInstance(app).getConnection(mac + "_Lamp");
        ControlScreens.idleUntil(c::isConnected, 10000);
        ControlScreens.idle(1000);

        String echo = "5" + mac + "06gwuser09CHANGE_ME" + "09127.0.0.1" + "041883" + "10" + mac + "05owner06secret>";
        // The prefix counts "<" and its own two digits: 87 + 3 = 90, written 5A.
        echo = "<" + String.format("%02X", echo.length() + 3) + echo;
        // device is the client deviceListening connected, reused here to publish as the device.
        device.publish(mac + "_out", echo.getBytes(), 0, false);
        // Waits for the new SSID and for a live connection together, since the echo makes the app
        // reconnect.
        ControlScreens.idleUntil(() -> "gwuser".equals(c.getNetSsid()) && c.isConnected(), 10000);

        String frame = "<1A3" + mac + "00001>";
        // After the reconnect, a command on <MAC>_in must still reach the device.
        main.publish(c, mac + "_in", frame, 0, false);
        assertEquals(frame, nextFrame(got));
    }

    /** Blank fields of a configuration echo leave the connection's own values. */
    @Test
    public void blankFieldsOfAnEchoKeepTheConnection() throws Exception {
        String mac = "18FE000ED0EF00F7";
        saveConnection(mac, "Hall");
        // Called only so that device is connected for publishing; the returned queue is not used.
        deviceListening(mac + "_in");
        Robolectric.buildActivity(MainActivity.class).setup();
        Connection c = Connections.getInstance(app).getConnection(mac + "_Hall");
        ControlScreens.idleUntil(c::isConnected, 10000);
        ControlScreens.idle(1000);

        // The password and host fields are nine spaces each; the echo is again 87 characters, so
        // its prefix is 5A.
        String echo = "5" + mac + "06gwuser" + "09         " + "09         " + "041883" + "10" + mac + "05owner06secret>";
        echo = "<" + String.format("%02X", echo.length() + 3) + echo;
        device.publish(mac + "_out", echo.getBytes(), 0, false);
        ControlScreens.idleUntil(() -> "gwuser".equals(c.getNetSsid()) && c.isConnected(), 10000);
        assertEquals("", c.getNetPass());
        assertEquals("127.0.0.1", c.getHostName());
    }

    /** A connection saved by an earlier run of the app, with its subscription to MAC_out. */
    private void saveConnection(String mac, String tag) throws Exception {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setWill(mac, new byte[0], 0, false);
        Connection c = Connection.createConnection(mac + "_" + tag, mac + "_" + tag, "127.0.0.1", 1883, mac,
                "", "", false, app, false);
        c.addConnectionOptions(options);
        Connections.getInstance(app).addConnection(c);
        // The stored subscription is what should give the restored connection its subscription to
        // <MAC>_out.
        new Persistence(app).persistSubscription(new Subscription(mac + "_out", 0, mac + "_" + tag, true));
        // Dropping the singleton makes the next getInstance start over, so MainActivity does not
        // see the in-memory list that addConnection filled.
        Field instance = Connections.class.getDeclaredField("instance");   // as after a restart
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The next frame the device got, waiting up to 5 s while the app runs. */
    private static String nextFrame(BlockingQueue<String> got) throws InterruptedException {
        String received = null;
        for (long end = System.currentTimeMillis() + 5000; received == null && System.currentTimeMillis() < end; ) {
            // Idles for 50 ms between polls instead of blocking on the queue; returns null if
            // nothing arrives within 5 s.
            ControlScreens.idle(50);
            received = got.poll();
        }
        return received;
    }

    private BlockingQueue<String> deviceListening(String topic) throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // The id "dev-" plus the topic keeps this client apart from the "dev-" plus MAC id used in
        // the status test.
        device = new MqttClient(BROKER, "dev-" + topic, new MemoryPersistence());
        device.connect();
        // The listener runs on Paho's thread, and the blocking queue hands each payload to the
        // test thread.
        device.subscribe(topic, (t, m) -> got.add(new String(m.getPayload())));
        return got;
    }

    private int broadcasts(String action) {
        int n = 0;
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // Counts every recorded broadcast since the last clearBroadcastIntents whose action
        // matches.
        for (Intent i : intents) if (action.equals(i.getAction())) n++;
        return n;
    }

    private int count(String sql, String... args) {
        // Each call creates a new Persistence; only the cursor is closed here.
        SQLiteDatabase db = new Persistence(app).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds
            // the count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
