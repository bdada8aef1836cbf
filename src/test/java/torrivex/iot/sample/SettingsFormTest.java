package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.SettingDeviceFragment;
import torrivex.iot.sample.older.internal.Persistence;

/** The settings form (SettingDeviceFragment) of a relay and of a Modbus meter, opened from the device screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFormTest {

    private static final String RELAY = "18FE000ED0EF0A06";
    private static final String METER = "18FE000ED0EF0A02";
    private MainActivity activity;
    /**
     * Set by openSettings and handed to ControlScreens.tearDown; it stays null if a test fails
     * before the device is added.
     */
    private Connection connection;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    /** Adds the device, stores its type and settings, and opens its settings from its screen. */
    private View openSettings(String mac, int type, ContentValues settings) throws Exception {
        ControlScreens.devices.addDevice(mac, type);
        activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, mac, "Dev" + type);
        ContentValues row = new ContentValues();
        row.put("_strdevtype", type);
        // The type is stored before the screen opens, since each test expects the form for that
        // type.
        ControlScreens.store(mac, row, null);
        SQLiteDatabase db = new Persistence(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // update only changes an existing row; if the device has no DeviceSetting row yet, nothing
        // changes and the seeded values never reach the form.
        db.update("DeviceSetting", settings, "_devsr=(SELECT _id FROM ZBDeviceStorage WHERE _devid=?)", new String[]{mac});
        db.close();
        ControlScreens.open(activity, connection).getView().findViewById(R.id.imgSettings).performClick();
        ControlScreens.idle(200);
        // container_body holds whatever fragment the gear click displayed.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(shown instanceof SettingDeviceFragment);
        return shown.getView();
    }

    private static String setting(String mac, String column) {
        SQLiteDatabase db = new Persistence(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT DeviceSetting." + column + " FROM DeviceSetting JOIN ZBDeviceStorage"
                + " ON ZBDeviceStorage._id=DeviceSetting._devsr WHERE _devid=?", new String[]{mac});
        // Returns null when the device has no DeviceSetting row.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private View openRelay() throws Exception {
        ContentValues s = new ContentValues();
        s.put("_baudrate", 1);       // enabled
        s.put("_paritybit", 5);      // push updates
        s.put("_slaveid", 0);        // resistive load
        s.put("_fcode", 2);          // two relays
        s.put("_fref1", 3);          // relay types 1 and 2
        s.put("_changeval1", 40);
        s.put("_voltcount", 3);
        s.put("_changeval2", 60);
        s.put("_changeval4", 10);
        s.put("_changeval5", 20);
        s.put("_changeval6", 30);
        s.put("_checksum", "7");
        s.put("_datalength", "9");
        return openSettings(RELAY, 106, s);
    }

    @Test
    public void relaySettingsOpenStoredAndChangedValueGoesOutAndComesBack() throws Exception {
        View form = openRelay();
        // The form shows the stored values as decimal text, including checksum 7, data length 9
        // and push interval 5.
        assertEquals("40 3 60 10 20 30 7 9 5", text(form, R.id.txtCtCbEdit0) + " " + text(form, R.id.txtCtCbEdit) + " "
                + text(form, R.id.txtCtCbEdit2) + " " + text(form, R.id.txtCtCbEdit3) + " " + text(form, R.id.txtCtCbEdit4) + " "
                + text(form, R.id.txtCtCbEdit5) + " " + text(form, R.id.txtCtCbEdit6) + " " + text(form, R.id.txtCtCbEdit7) + " "
                + text(form, R.id.set_et_pushing));
        // The seeded _fcode of 2 is expected to check the second relay button.
        assertTrue(((RadioButton) form.findViewById(R.id.rbRelay2)).isChecked());
        // The label expected for the seeded _slaveid of 0.
        assertEquals("Max Load(Watts)", text(form, R.id.txtCtCb0));

        ((EditText) form.findViewById(R.id.txtCtCbEdit0)).setText("45");
        form.findViewById(R.id.imgRelaySet).performClick();
        // The frame is 43 characters, hence 2B; the edited 45 goes out as 2D, where the
        // refused-value frame still has 28, which is 40.
        assertEquals("<2B7" + RELAY + "1050232D033C0A141E0709>", ControlScreens.devices.awaitFrame(RELAY, '7', 5000));

        // The device answers with its settings; LogicClass stores them.
        ControlScreens.idleUntil(() -> "45".equals(setting(RELAY, "_changeval1")), 5000);
        // Asserted once more, so a timeout fails on the value actually stored.
        assertEquals("45", setting(RELAY, "_changeval1"));
    }

    @Test
    public void valueTheFilterRefusesDoesNotGoOut() throws Exception {
        View form = openRelay();
        EditText temperature = form.findViewById(R.id.txtCtCbEdit0);   // 0-255
        temperature.append("0");                                        // 400
        // The filter drops the keystroke that would make 400, so the field keeps 40.
        assertEquals("40", temperature.getText().toString());
        form.findViewById(R.id.imgRelaySet).performClick();
        // Unchanged from the stored settings: 40 goes out as 28.
        assertEquals("<2B7" + RELAY + "10502328033C0A141E0709>", ControlScreens.devices.awaitFrame(RELAY, '7', 5000));
        ControlScreens.idle(500);
    }

    @Test
    public void clearedPushIntervalGoesOutAsZero() throws Exception {
        View form = openRelay();
        ((EditText) form.findViewById(R.id.set_et_pushing)).setText("");
        form.findViewById(R.id.imgRelaySet).performClick();
        // Identical to the refused-value frame except that its 5 has become 0.
        assertEquals("<2B7" + RELAY + "10002328033C0A141E0709>", ControlScreens.devices.awaitFrame(RELAY, '7', 5000));
        ControlScreens.idle(500);
    }

    @Test
    public void modbusSettingsOpenStoredAndSaveSendsTheConfig() throws Exception {
        ContentValues s = new ContentValues();
        s.put("_slaveid", 1);
        s.put("_fcode", 4);
        s.put("_fref1", 2);
        s.put("_addcmd", "59");
        s.put("_datalength", "4");
        s.put("_checksum", "32772");
        View form = openSettings(METER, 102, s);
        // Mode and slave are shown padded to two digits, command and length to four, and the
        // checksum as stored.
        assertEquals("02 01 04 0059 0004 32772", text(form, R.id.txtEditMode) + " " + text(form, R.id.txtEditSlave) + " "
                + text(form, R.id.txtEditFCode) + " " + text(form, R.id.txtEditCmd) + " " + text(form, R.id.txtEditFByte) + " "
                + text(form, R.id.txtEditCheckSum));
        assertEquals(View.VISIBLE, form.findViewById(R.id.setChildLayout1).getVisibility());

        ((EditText) form.findViewById(R.id.txtEditSlave)).setText("3");
        // Meter settings are saved from the options menu, not from an in-form button.
        shadowOf(activity).clickMenuItem(R.id.action_save_setting);
        // The frame is 39 characters, hence 27; slave 03, command 59 as 003B, length 0004 and
        // checksum 32772 as 8004.
        assertEquals("<27k" + METER + "020304003B00048004>", ControlScreens.devices.awaitFrame(METER, 'k', 5000));
        // Checked right after the frame, so the new slave id is expected to be stored before any
        // answer comes back.
        assertEquals("3", setting(METER, "_slaveid"));
        // The device's answer refreshes the form.
        ControlScreens.idleUntil(() -> !"Slave ID 0x01".equals(text(form, R.id.txtSetSalve)), 5000);
        assertEquals("Slave ID 0x03", text(form, R.id.txtSetSalve));
        // The thread that reloaded the settings ends once it has handed them over.
        String worker = SettingDeviceFragment.class.getName() + "$MyWorkerThread";
        // Thread.getAllStackTraces lists only live threads, so this poll ends once no instance of
        // the nested worker class is running.
        ControlScreens.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals(worker)), 5000);
    }
}
