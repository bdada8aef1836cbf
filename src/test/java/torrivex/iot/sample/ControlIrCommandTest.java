/*
 * Tests the page of an IR relay device (type 107) that MainActivity opens, and the IR command
 * screen reached from it. setUp registers the device in ControlScreens.devices and connects it. It
 * marks the stored row as type 107 and switched on, inserts one IR command, then opens the page
 * and waits until that one code is listed. openIrScreen is the shared way into the IR screen. Each
 * test then clicks, fills dialogs or presses the remote, and checks the frames the device
 * receives, the listed rows and the IrCmdOnDevice table through commandStored.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.IrCommandActivity;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.SettingsActivity;
import torrivex.iot.sample.older.util.SettingsManager;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.model.SwipeListModel;

/**
 * An IR device (RELAY_WITH_IR, 107): its page lists the stored IR codes, and its IR-mode toggle opens
 * the IR command screen, where the codes the device learns appear.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlIrCommandTest {

    /**
     * Device id used for the registered device, the connection handle and the stored row's _devid;
     * it also appears inside every expected frame.
     */
    private static final String MAC = "18FE000ED0EF0107";
    /**
     * The one IR code inserted in setUp; the send test expects it at the end of the send frame,
     * and the delete step expects it gone from the table.
     */
    private static final String CODE = "0A1B2C3D4E5";
    private Connection connection;
    private DeviceStandIn.Device ir;
    private MainActivity activity;
    private View page;
    /**
     * Kept open for the whole test so commandStored can poll it; tearDown closes it.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        // ir is kept so tests can press the device's remote and read its IR mode and last sent
        // code.
        ir = ControlScreens.devices.addDevice(MAC, 107);
        activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Remote");
        // addDevice already created the ZBDeviceStorage row, and store only updates it: type 107
        // and _intonoff 1 make it an IR relay that is on when the page opens.
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 107);
        row.put("_intonoff", 1);
        ControlScreens.store(MAC, row, null);
        db = new Persistence(activity).getWritableDatabase();
        ContentValues cmd = new ContentValues();
        // Exactly one stored command, so the page list and the IR screen each start with one row;
        // later waits count up from this.
        cmd.put("_irdevserial", 1);
        cmd.put("_cmdname", "TV On");
        cmd.put("_ircmd", CODE);
        db.insert("IrCmdOnDevice", null, cmd);
        page = ControlScreens.open(activity, connection).getView();
        // A hidden list makes listed return -1, so the wait ends only once the list is shown and
        // holds the stored command.
        ControlScreens.idleUntil(() -> listed(page, R.id.ir_lv_list) == 1, 10000);
    }

    @After
    public void tearDown() {
        // Closed before ControlScreens.tearDown, whose settle step still lets queued frames be
        // handled.
        db.close();
        ControlScreens.tearDown(connection);
    }

    /**
     * Returns the adapter's item count, or -1 while the list is not shown, so no wait can succeed
     * on a list that is filled but hidden.
     */
    private static int listed(View root, int listId) {
        ListView list = root.findViewById(listId);
        return list.isShown() ? list.getAdapter().getCount() : -1;
    }

    /** The IR-mode toggle of the device page: the device starts listening and the IR screen opens. */
    private View openIrScreen() throws Exception {
        page.findViewById(R.id.togglebtn).performClick();
        // Turning on IR mode sends a 'u' frame; awaitFrame returns the next frame of that kind for
        // this MAC, and its text is compared exactly.
        assertEquals("<15u" + MAC + ">", ControlScreens.devices.awaitFrame(MAC, 'u', 5000));
        ControlScreens.idleUntil(() -> ir.irMode(), 5000);
        // The IR screen counts as ready only once it has replaced the page in container_body and
        // has drawn the stored command as a child view; getChildCount counts drawn rows, not
        // adapter items.
        ControlScreens.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof IrCommandActivity
                && ((ListView) activity.findViewById(R.id.example_lv_list)).getChildCount() == 1, 10000);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
    }

    private boolean commandStored(String column, String value) {
        // The cursor is closed before returning, so polling this inside idleUntil does not leave
        // cursors open; callers here pass only the fixed names _ircmd and _cmdname.
        Cursor c = db.rawQuery("SELECT _id FROM IrCmdOnDevice WHERE " + column + "=?", new String[]{value});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    @Test
    public void codeLearntInIrModeIsListedOnTheIrScreen() throws Exception {
        View screen = openIrScreen();
        // A newly learnt code makes the list go from one row to two, and it is item 1, after the
        // stored code.
        ir.pressRemote("5E4D3C2B1A0");
        ControlScreens.idleUntil(() -> listed(screen, R.id.example_lv_list) == 2, 10000);
        assertEquals("5E4D3C2B1A0", ((SwipeListModel) ((ListView) screen.findViewById(R.id.example_lv_list)).getAdapter().getItem(1)).getCommand());
        // The learnt code must also be persisted, not only shown.
        assertTrue(commandStored("_ircmd", "5E4D3C2B1A0"));
    }

    @Test
    public void codeLearntAfterBackFromTheIrScreenIsStored() throws Exception {
        View screen = openIrScreen();
        // Back leaves the IR screen while the device is still in IR mode, so the code pressed next
        // arrives with no IR screen open.
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ControlScreens.idle(300);
        ir.pressRemote("5E4D3C2B1A0");
        ControlScreens.idleUntil(() -> commandStored("_ircmd", "5E4D3C2B1A0"), 10000);
        // The extra half second lets any screen change caused by the code happen before checking
        // that the connection page, not the IR screen, is shown.
        ControlScreens.idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body)
                instanceof torrivex.iot.sample.older.activity.ConnectionFragment);
    }

    @Test
    public void everyRefreshOfTheDevicePageListsTheStoredCodes() throws Exception {
        // Each of five refreshes sends the '1' status request. After its answer is handled, the
        // list must still show exactly the one stored code, not zero and not a duplicate; the
        // message names the round that failed.
        for (int i = 0; i < 5; i++) {
            page.findViewById(R.id.imgRefresh).performClick();
            assertEquals("<151" + MAC + ">", ControlScreens.devices.awaitFrame(MAC, '1', 5000));
            ControlScreens.idle(600);
            assertEquals("refresh " + i, 1, listed(page, R.id.ir_lv_list));
        }
    }

    @Test
    public void irCommandIsSentRenamedAndDeleted() throws Exception {
        View screen = openIrScreen();
        View row = ((ListView) screen.findViewById(R.id.example_lv_list)).getChildAt(0);
        // Tapping the row's front view sends the command: the frame carries the MAC, then 00001,
        // then the code.
        row.findViewById(R.id.front).performClick();
        assertEquals("<253" + MAC + "00001" + CODE + ">", ControlScreens.devices.awaitFrame(MAC, '3', 5000));
        // The device records the sent code on its own thread, so the main looper is run until it
        // does.
        ControlScreens.idleUntil(() -> CODE.equals(ir.irSent()), 5000);
        assertEquals(CODE, ir.irSent());

        // action_2 opens a rename dialog whose custom view has the EditText as its first child;
        // confirming writes the name to _cmdname.
        row.findViewById(R.id.example_row_b_action_2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.widget.FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("TV Power");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ControlScreens.idle(100);
        assertTrue(commandStored("_cmdname", "TV Power"));

        // Checked straight after the click without running the looper, so the deletion must
        // already be in the table.
        row.findViewById(R.id.example_row_b_action_1).performClick();
        assertFalse(commandStored("_ircmd", CODE));
    }

    @Test
    public void settingsMenuEditsTheSwipeSettings() throws Exception {
        openIrScreen();
        IrCommandActivity fragment = (IrCommandActivity) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The menu item goes straight to the fragment; the intent it starts is then built into a
        // SettingsActivity here.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_settings));
        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((android.widget.CheckBox) settings.findViewById(R.id.cbSwipeOpenOnLongPress)).setChecked(false);
        // Saving must finish with RESULT_OK and write the unchecked box into SettingsManager.
        settings.findViewById(R.id.btnSwipeSave).performClick();
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(settings).getResultCode());
        assertFalse(SettingsManager.getInstance().isSwipeOpenOnLongPress());
        // Sets the flag back to true so the change made here is not left in SettingsManager for
        // later tests.
        SettingsManager.getInstance().setSwipeOpenOnLongPress(true);
    }

    @Test
    public void irScreenToggleEndsIrMode() throws Exception {
        View screen = openIrScreen();
        // The IR screen's own toggle sends the same 'u' frame as the page toggle that started IR
        // mode, and this time the device leaves IR mode.
        screen.findViewById(R.id.tbIrMode).performClick();
        assertEquals("<15u" + MAC + ">", ControlScreens.devices.awaitFrame(MAC, 'u', 5000));
        ControlScreens.idleUntil(() -> !ir.irMode(), 5000);
        assertFalse(ir.irMode());
    }
}
