package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

/** The IR command list of an IR device (RELAY_WITH_IR, 107), opened with the keys other screens pass. */
@RunWith(RobolectricTestRunner.class)
public class ControlIrCommandTest {

    private static final String MAC = "18FE000ED0EF0107";
    private static final String CODE = "0A1B2C3D4E5";
    private Connection connection;
    private DeviceStandIn.Device ir;
    private View screen;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        ir = ControlScreens.devices.addDevice(MAC, 107);
        MainActivity activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Remote");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 107);
        row.put("_intonoff", 1);
        ControlScreens.store(MAC, row, null);
        db = new Persistence(activity).getWritableDatabase();
        Cursor c = db.rawQuery("SELECT _id FROM ZBDeviceStorage WHERE _devid=?", new String[]{MAC});
        c.moveToFirst();
        int serial = c.getInt(0);
        c.close();
        ContentValues cmd = new ContentValues();
        cmd.put("_irdevserial", serial);
        cmd.put("_cmdname", "TV On");
        cmd.put("_ircmd", CODE);
        db.insert("IrCmdOnDevice", null, cmd);

        Bundle args = new Bundle();
        args.putString("CONNECTION_KEY", connection.getClientHandler());
        args.putInt("DEVSERIAL", serial);
        args.putString("DEVID", MAC);
        args.putString("DEVTAG", "Remote");
        IrCommandActivity fragment = new IrCommandActivity();
        fragment.setArguments(args);
        activity.displayFragment(fragment, "Remote", true);
        ControlScreens.idleUntil(() -> fragment.getView() != null
                && ((ListView) fragment.getView().findViewById(R.id.example_lv_list)).getChildCount() == 1, 10000);
        screen = fragment.getView();
    }

    @After
    public void tearDown() {
        db.close();
        ControlScreens.tearDown(connection);
    }

    private boolean commandStored(String column, String value) {
        Cursor c = db.rawQuery("SELECT _id FROM IrCmdOnDevice WHERE " + column + "=?", new String[]{value});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    @Test
    public void irCommandIsSentRenamedAndDeleted() throws Exception {
        View row = ((ListView) screen.findViewById(R.id.example_lv_list)).getChildAt(0);
        row.findViewById(R.id.front).performClick();
        assertEquals("<253" + MAC + "00001" + CODE + ">", ControlScreens.devices.awaitFrame(MAC, '3', 5000));
        ControlScreens.idleUntil(() -> CODE.equals(ir.irSent()), 5000);
        assertEquals(CODE, ir.irSent());

        row.findViewById(R.id.example_row_b_action_2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.widget.FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("TV Power");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ControlScreens.idle(100);
        assertTrue(commandStored("_cmdname", "TV Power"));

        row.findViewById(R.id.example_row_b_action_1).performClick();
        assertFalse(commandStored("_ircmd", CODE));
    }

    @Test
    public void settingsMenuEditsTheSwipeSettings() throws Exception {
        IrCommandActivity fragment = (IrCommandActivity) ((MainActivity) screen.getContext()).getSupportFragmentManager()
                .findFragmentById(R.id.container_body);
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_settings));
        android.content.Intent started = org.robolectric.Shadows.shadowOf((MainActivity) screen.getContext()).getNextStartedActivity();
        SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((android.widget.CheckBox) settings.findViewById(R.id.cbSwipeOpenOnLongPress)).setChecked(false);
        settings.findViewById(R.id.btnSwipeSave).performClick();
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(settings).getResultCode());
        assertFalse(SettingsManager.getInstance().isSwipeOpenOnLongPress());
        SettingsManager.getInstance().setSwipeOpenOnLongPress(true);
    }

    @Test
    public void irModeToggleReachesTheDevice() throws Exception {
        screen.findViewById(R.id.tbIrMode).performClick();
        assertEquals("<15u" + MAC + ">", ControlScreens.devices.awaitFrame(MAC, 'u', 5000));
        ControlScreens.idleUntil(() -> ir.irMode(), 5000);
        assertTrue(ir.irMode());
    }
}
