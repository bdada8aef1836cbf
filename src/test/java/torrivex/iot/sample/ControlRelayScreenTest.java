/*
 * Tests the relay page (type 106) that MainActivity opens from the drawer; setUp also checks that
 * it is a MultiFunctionFragment1. setUp connects the device, stores it as off with power, meter
 * and running-time values, and opens the page. Tests then switch the relay, refresh, try the admin
 * dialog, rename the device and open the settings and timer screens. They check the frames sent to
 * the device, the toggle's drawable, dialogs, the ZBDeviceStorage row and the fragment left in
 * container_body.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.MultiFunctionFragment1;
import torrivex.iot.sample.older.activity.SettingDeviceFragment;
import torrivex.iot.sample.older.activity.TimerFragment;
import torrivex.iot.sample.older.internal.Persistence;

/** The device screen of a relay (RELAY_ONLY, 106) as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class ControlRelayScreenTest {

    private static final String MAC = "18FE000ED0EF0106";
    private MainActivity activity;
    private Connection connection;
    private View screen;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        ControlScreens.devices.addDevice(MAC, 106);
        activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Lamp");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 106);
        // Stored as off so the toggle test can watch it turn on. The readings come back as 120.50
        // Watt and, from 2500, 2.50 Kwh; _strfuture shows as the running hours.
        row.put("_intonoff", 0);
        row.put("_rldigicurrent", 120.5f);
        row.put("_rldigivoltage", 2500f);
        row.put("_strfuture", "01:30");
        ControlScreens.store(MAC, row, null);
        Fragment fragment = ControlScreens.open(activity, connection);
        // Type 106 must open this fragment; the tests below rely on its layout ids.
        assertTrue(fragment instanceof MultiFunctionFragment1);
        screen = fragment.getView();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    @Test
    public void opensWithStoredReadingsAndSwitchesTheRelay() throws Exception {
        assertEquals("Lamp", ((android.widget.TextView) screen.findViewById(R.id.txtCaption)).getText().toString());
        // List.toString joins the three pages; each page is its texts joined by spaces.
        assertEquals("[Energy Consumption 120.50 Watt, Inductive Meter Reading 2.50 Kwh, Running Hours 01:30 HH:mm]",
                ControlScreens.pages(screen, R.id.pagerText).toString());

        screen.findViewById(R.id.togglebtn).performClick();
        // Toggling sends a '3' frame with 00001 after the MAC; the expected text is exact.
        assertEquals("<1A3" + MAC + "00001>", ControlScreens.devices.awaitFrame(MAC, '3', 5000));

        // The device answers with its new status; LogicClass stores it and the screen shows it.
        View toggle = screen.findViewById(R.id.togglebtn);
        // The background is compared by the resource it was created from, and the wait runs until
        // the device's answer has been handled.
        ControlScreens.idleUntil(() -> shadowOf(toggle.getBackground()).getCreatedFromResId() == R.drawable.power_on, 5000);
        assertEquals(R.drawable.power_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void refreshAsksForTheStatusAndLeavesNoWorkerThreadRunning() throws Exception {
        // Snapshot taken before clicking so that threads with this name which already exist are
        // not counted.
        java.util.Set<Thread> before = workers();
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.imgRefresh).performClick();
            assertEquals("<151" + MAC + ">", ControlScreens.devices.awaitFrame(MAC, '1', 5000));
            ControlScreens.idle(600);   // the answer updates the screen through its worker thread
        }
        // After removeAll only threads started during the refreshes remain, e.g. three refreshes
        // each leaving one thread give size 3 and fail.
        java.util.Set<Thread> left = workers();
        left.removeAll(before);
        assertEquals("worker threads left running", 0, left.size());
    }

    private static java.util.Set<Thread> workers() {
        java.util.Set<Thread> out = new java.util.HashSet<>();
        // Matches threads by name only; getAllStackTraces lists live threads, so finished workers
        // are not counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("myWorkerThread")) out.add(t);
        return out;
    }

    @Test
    public void longPressOnRefreshAsksForTheAdminPassword() throws Exception {
        screen.findViewById(R.id.imgRefresh).performLongClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etAdminPass)).setText("wrong");
        // A wrong password leaves the dialog open; reject then closes it once the looper has run.
        dialog.findViewById(R.id.admin_btn_accept).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.admin_btn_reject).performClick();
        ControlScreens.idle(100);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void renameIsStored() throws Exception {
        screen.findViewById(R.id.txtCaption).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's custom view has the EditText as its first child.
        EditText input = (EditText) ((android.widget.FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        input.setText("Desk Lamp");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ControlScreens.idle(100);

        // A new Persistence reads the tag the rename wrote, found by _devid.
        Cursor c = new Persistence(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT _strdevtag FROM ZBDeviceStorage WHERE _devid=?", new String[]{MAC});
        assertTrue(c.moveToFirst());
        assertEquals("Desk Lamp", c.getString(0));
        c.close();
    }

    @Test
    public void settingsAndTimerButtonsOpenTheirScreens() throws Exception {
        screen.findViewById(R.id.imgSettings).performClick();
        ControlScreens.idle(200);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(shown instanceof SettingDeviceFragment);
        // The settings screen receives the MAC as DEVID; the timer screen below receives the tag
        // as DEVTAG.
        assertEquals(MAC, shown.getArguments().getString("DEVID"));

        // Popping returns to the device page, and the view is taken again from container_body
        // rather than reusing the earlier reference.
        activity.getSupportFragmentManager().popBackStackImmediate();
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        screen.findViewById(R.id.imgTimer).performClick();
        ControlScreens.idle(200);
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(shown instanceof TimerFragment);
        assertEquals("Lamp", shown.getArguments().getString("DEVTAG"));
    }
}
