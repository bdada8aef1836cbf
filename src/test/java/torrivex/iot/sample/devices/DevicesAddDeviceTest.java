/*
 * Adds a device through MainActivity's add-device form against a local IotApiServer stub started
 * for each test. The addKitchen01 helper fills the form and presses next. The tests then follow
 * the result: the server's device map, the local ZBDeviceStorage table and the device list on
 * success; a "Device not added." toast when the stored e-mail is missing; and no crash when the
 * screen is left before the server answers. tearDown disconnects every connection before stopping
 * the server.
 */
package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.IotApiServer;
import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.devices.DevicesFragment;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;

@RunWith(RobolectricTestRunner.class)
public class DevicesAddDeviceTest {

    /**
     * The stub server started fresh in each setUp; the tests read it back through deviceMacs.
     */
    private IotApiServer api;

    @Before
    public void setUp() throws Exception {
        api = ControlScreens.startApi();
        // A fresh app state with a stored login (user type 0) is needed before MainActivity is
        // built.
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        // Disconnecting runs in try so that the server is stopped even if disconnecting throws.
        try {
            DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
        } finally {
            api.stop();
        }
    }

    /** Opens the add-device screen from the device list, fills it in and presses next. */
    private static MainActivity addKitchen01() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions from onCreate run here, so the device list and its fab exist
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();

        // The fab swaps the device list for the add-device form.
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.ApplienceName)).setText("Kitchen01");
        ((EditText) activity.findViewById(R.id.DeviceMack)).setText("18fe34d0ef01ab12");
        ((EditText) activity.findViewById(R.id.etNetSsid)).setText("home");
        ((EditText) activity.findViewById(R.id.etNetSsidPass)).setText("wifipass");
        // Next submits the form, sending the device to the server in the background.
        activity.findViewById(R.id.nextButtonGen).performClick();
        return activity;
    }

    @Test
    public void addedDeviceIsStoredAtTheServerAndLocallyAndListed() throws Exception {
        MainActivity activity = addKitchen01();

        // The MAC was typed in lower case ("18fe34d0ef01ab12") and is expected upper-cased,
        // "18FE34D0EF01AB12"; the connection handle is that MAC, "_" and the device name.
        String mac = "18FE34D0EF01AB12";
        // A new connection under that handle shows the whole add has finished, so the server and
        // database checks below can run.
        ControlScreens.idleUntil(() -> Connections.getInstance(activity).getConnection(mac + "_Kitchen01") != null, 20000);
        assertTrue(api.deviceMacs(DevicesSupport.EMAIL).contains(mac));

        SQLiteDatabase db = new Persistence(activity).getReadableDatabase();
        // The local row is keyed by the upper-cased MAC and stores the device name in _strdevtag.
        Cursor cursor = db.rawQuery("SELECT _strdevtag FROM ZBDeviceStorage WHERE _devid = ?", new String[]{mac});
        assertTrue(cursor.moveToFirst());
        assertEquals("Kitchen01", cursor.getString(0));
        cursor.close();

        // Idling lets the list fragment come back and bind its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        DevicesFragment list = (DevicesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertNotNull(list);
        RecyclerView rows = activity.findViewById(R.id.deviceList);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView title = rows.getChildAt(0).findViewById(R.id.tvSwitcher);
        assertEquals("Kitchen01", title.getText().toString());
    }

    /** After a Google sign-in the e-mail is not stored; the server refuses a device map without it. */
    @Test
    public void deviceTheServerRefusesIsReported() throws Exception {
        // Without the stored e-mail the request carries none, which the stub server refuses.
        RuntimeEnvironment.getApplication().getSharedPreferences(ActivityConstants.mypreference, Context.MODE_PRIVATE)
                .edit().remove(ActivityConstants.Name).commit();
        MainActivity activity = addKitchen01();
        // The refusal is reported only as a toast, so the test waits for any toast and then checks
        // its text.
        ControlScreens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Device not added.", ShadowToast.getTextOfLatestToast());
        // A refused device must not leave a connection behind.
        assertTrue(Connections.getInstance(activity).getConnections().isEmpty());
    }

    /** The screen is left while the server is still answering: the answer must not crash the app. */
    @Test
    public void leavingBeforeTheAnswerDoesNotCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions reaching the test thread's uncaught handler are collected instead of ending
        // the test at once.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        MainActivity activity = addKitchen01();
        String mac = "18FE34D0EF01AB12";
        long end = System.currentTimeMillis() + 20000;
        while (!api.deviceMacs(DevicesSupport.EMAIL).contains(mac) && System.currentTimeMillis() < end) Thread.sleep(20);
        activity.onBackPressed();
        // The idle gives the server's answer time to reach the app after the screen has gone.
        ControlScreens.idle(1000);
        // The handler is cleared before asserting so later tests run with the default handling.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Comparing with an empty list makes a failure print the collected exceptions.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
