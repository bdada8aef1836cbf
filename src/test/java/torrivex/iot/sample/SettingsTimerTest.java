package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.TimerFragment;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.widget.TimePicker;

/** A timer slot of a relay set on TimerFragment, opened from the device screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTimerTest {

    private static final String MAC = "18FE000ED0EF0B06";
    private MainActivity activity;
    /**
     * The device screen's view; it has to be refreshed whenever the back stack changes.
     */
    private View screen;
    private Connection connection;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        ControlScreens.devices.addDevice(MAC, 106);
        activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Lamp");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 106);
        // The type is stored before the device screen opens, since the test expects the relay's
        // timer button.
        ControlScreens.store(MAC, row, null);
        screen = ControlScreens.open(activity, connection).getView();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    private View openTimer() throws InterruptedException {
        screen.findViewById(R.id.imgTimer).performClick();
        ControlScreens.idle(200);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(shown instanceof TimerFragment);
        return shown.getView();
    }

    private static String time(TimePicker picker) {
        // Children 0, 2 and 4 are read as hour, minute and second without padding, so 07:30:05
        // reads "7:30:5".
        return ((NumberPicker) picker.getChildAt(0)).getValue() + ":" + ((NumberPicker) picker.getChildAt(2)).getValue()
                + ":" + ((NumberPicker) picker.getChildAt(4)).getValue();
    }

    /** Turns slot 1 on to switch the device on at 07:30:05, saves, and checks the frame the device got. */
    private void setAndSave(View timer) throws InterruptedException {
        ((Switch) timer.findViewById(R.id.swIsEnable)).setChecked(true);
        ((Spinner) timer.findViewById(R.id.spTmrAct)).setSelection(2);          // Turn ON
        TimePicker on = timer.findViewById(R.id.tmEditTime);
        on.setCurrentHour(7);
        on.setCurrentMinute(30);
        on.setCurrentSecond(5);
        ControlScreens.idle(100);
        shadowOf(activity).clickMenuItem(R.id.action_save_setting);
        // slot 0, on, scheduler, once, action 1 (on) at 07:30:05
        assertEquals("<2Cw" + MAC + "01200107" + "1E05" + "00000000000>", ControlScreens.devices.awaitFrame(MAC, 'w', 5000));
    }

    @Test
    public void timerSetForASlotGoesOutAndTheSlotShowsTheReply() throws Exception {
        View timer = openTimer();
        // A fresh slot starts disabled, so the checked switch seen later comes from the stored
        // reply.
        assertFalse(((Switch) timer.findViewById(R.id.swIsEnable)).isChecked());

        setAndSave(timer);

        // The device reports its five slots; LogicClass stores them, and the slot opened again shows it.
        ControlScreens.idleUntil(() -> "07:30:05".equals(storedTime()), 5000);
        // Removes the timer to return to the device screen.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Re-read because the view restored after the pop need not be the one captured in setUp.
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        timer = openTimer();
        assertTrue(((Switch) timer.findViewById(R.id.swIsEnable)).isChecked());
        // Position 2, Turn ON, restored from the stored slot.
        assertEquals(2, ((Spinner) timer.findViewById(R.id.spTmrAct)).getSelectedItemPosition());
        assertEquals("7:30:5", time(timer.findViewById(R.id.tmEditTime)));
    }

    @Test
    public void timerMadeByNewInstanceGoesOutForItsDevice() throws Exception {
        // The device row's _id is the first argument newInstance takes.
        Cursor c = new Persistence(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT _id FROM ZBDeviceStorage WHERE _devid=?", new String[]{MAC});
        assertTrue(c.moveToFirst());
        // The client handle ties the fragment to this test's connection.
        TimerFragment fragment = TimerFragment.newInstance(c.getInt(0), 106, MAC, connection.getClientHandler());
        c.close();
        activity.displayFragment(fragment, "Timer", true);
        ControlScreens.idle(200);
        // Expecting the same frame as the screen path shows that newInstance's arguments address
        // this device.
        setAndSave(fragment.getView());
    }

    private static String storedTime() {
        // Joins timer row 1 to the device through its row id; returns null while that row is
        // missing.
        Cursor c = new Persistence(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT _acttime FROM tblTimerScheduler JOIN ZBDeviceStorage ON _devserial=ZBDeviceStorage._id"
                        + " WHERE _devid=? AND _timerid=1", new String[]{MAC});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }
}
