package torrivex.iot.sample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.DeviceStandIn;
import stubs.IotApiServer;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.logic.MqttCallbackHandler;
import torrivex.iot.sample.older.model.ConnectionModel;

/**
 * Shared steps of the tests: a fresh app state with Paho's service bound, the IoT API stand-in,
 * waiting on the main looper; for the Control* tests the device is added through MainActivity as
 * AddDeviceFragment does, its stored row is given a type and readings, and MainActivity opens its screen.
 */
public final class ControlScreens {

    public static DeviceStandIn devices;

    private ControlScreens() {
    }

    /** Broker service bound for MqttAndroidClient, a fresh Connections store, the device stand-in. */
    public static void setUp() throws Exception {
        freshApp();
        devices = DeviceStandIn.start("tcp://127.0.0.1:1883", 0);
    }

    /**
     * A fresh Connections store, Paho's static LocalBroadcastManager dropped (what earlier tests'
     * clients left registered), and the host's part of binding Paho's MqttService.
     */
    public static void freshApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = Connections.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /** The IoT API stand-in; port 6001 may be held for a moment by another run, so wait for it. */
    public static IotApiServer startApi() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                return new IotApiServer().start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    public static void tearDown(Connection... connections) {
        if (devices != null) devices.stop();
        for (Connection connection : connections) {
            try {
                if (connection != null) connection.getClient().disconnect();
            } catch (Exception ignored) {
            }
        }
        settle();
    }

    /**
     * Lets the app finish, within this test, the frames it still has to handle: the MQTT deliveries
     * queued on the main looper, then MqttCallbackHandler's worker. A frame handled after the test
     * would use SQLite connections Robolectric has already closed.
     */
    public static void settle() {
        try {
            idle(300);
            Field worker = MqttCallbackHandler.class.getDeclaredField("worker");
            worker.setAccessible(true);
            ((ExecutorService) worker.get(null)).submit(() -> { }).get(10, TimeUnit.SECONDS);
            idle(200);
        } catch (Exception e) {
            throw new AssertionError("the app did not settle", e);
        }
    }

    /** Runs the main looper until the condition holds (Rx, HTTP and MQTT finish on other threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for this long. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Adds the device as the add-device screen does and waits until its MQTT link is up. */
    public static Connection addDevice(MainActivity activity, String mac, String tag) throws InterruptedException {
        ConnectionModel model = new ConnectionModel();
        model.setServerMak(mac);
        model.setLwtTopic(mac);
        model.setClientId(tag);
        model.setClientHandle(mac + "_" + tag);
        activity.persistAndConnect(model, false);
        final Connection connection = Connections.getInstance(activity).getConnection(mac + "_" + tag);
        idleUntil(connection::isConnected, 30000);
        return connection;
    }

    /** Sets columns of the device's stored row (ZBDeviceStorage or, with voltage, ZBDeviceVoltage). */
    static void store(String mac, ContentValues storage, ContentValues voltage) {
        SQLiteDatabase db = new Persistence(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.update("ZBDeviceStorage", storage, "_devid=?", new String[]{mac});
        if (voltage != null) {
            db.execSQL("UPDATE ZBDeviceVoltage SET _volt1=?, _volt2=?, _volt3=?, _crnt1=?, _crnt2=?, _crnt3=?, _kilowatt=?"
                            + " WHERE _devsr=(SELECT _id FROM ZBDeviceStorage WHERE _devid=?)",
                    new Object[]{voltage.get("_volt1"), voltage.get("_volt2"), voltage.get("_volt3"), voltage.get("_crnt1"),
                            voltage.get("_crnt2"), voltage.get("_crnt3"), voltage.get("_kilowatt"), mac});
        }
        db.close();
    }

    /** Opens the device's page from its row in the navigation drawer and returns the fragment shown. */
    static Fragment open(MainActivity activity, Connection connection) throws InterruptedException {
        int position = 0;
        while (!connection.getClientHandler().equals(activity.getDrawerFragment().getHandle(position))) position++;
        // the devices come after the drawer's Devices, Device locations and Add device rows
        shadowOf((android.widget.ListView) activity.getDrawerFragment().getView()).performItemClick(position + 3);
        idle(300);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The pages of a ViewPager as "title value unit", all of them, as its adapter makes them. */
    static List<String> pages(View root, int pagerId) {
        androidx.viewpager.widget.ViewPager pager = root.findViewById(pagerId);
        androidx.viewpager.widget.ViewPager scratch = new androidx.viewpager.widget.ViewPager(root.getContext());
        List<String> out = new ArrayList<>();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts((View) pager.getAdapter().instantiateItem(scratch, i))).trim());
        }
        return out;
    }

    /** Every text shown under the view (the pager pages included), in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
