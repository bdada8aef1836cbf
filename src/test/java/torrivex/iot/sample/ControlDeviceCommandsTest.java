/*
 * Checks the device page for four device types. Each test registers a device of its type with
 * ControlScreens.devices, starts MainActivity, adds a connection and stores an initial row before
 * opening the page. A control action is checked twice: first the exact text frame the app sends,
 * awaited by device address and a frame-type character, then the device's resulting state, polled
 * with idleUntil. tearDown removes the connection that the test set up.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;

/** The switch pages, dimmer and motor controls and the generator readings of the device screen, each on its device type. */
@RunWith(RobolectricTestRunner.class)
public class ControlDeviceCommandsTest {

    private Connection connection;
    private DeviceStandIn.Device device;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    /**
     * The stored row gives the page its device type, on/off value and phase value; the device must
     * be registered before the page opens so that frames sent to it are received.
     */
    private View open(String mac, int type, int relay, int phase) throws Exception {
        device = ControlScreens.devices.addDevice(mac, type);
        activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, mac, "Dev");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", type);
        row.put("_intonoff", relay);
        row.put("_inphaseinfo", phase);
        ControlScreens.store(mac, row, null);
        return ControlScreens.open(activity, connection).getView();
    }

    @Test
    public void switchPageTogglesItsRelay() throws Exception {
        String mac = "18FE000ED0EF0110";
        View screen = open(mac, 110, 1, 1);   // relay 1 of 4 on
        ViewPager pages = screen.findViewById(R.id.pagerButton);
        assertEquals(4, pages.getAdapter().getCount());
        // Builds page index 1 through the adapter itself, so its switch can be clicked without
        // swiping the pager.
        View second = (View) pages.getAdapter().instantiateItem(pages, 1);
        second.findViewById(R.id.switchbutton).performClick();
        assertEquals("<1C3" + mac + "0000103>", ControlScreens.devices.awaitFrame(mac, '3', 5000));
        // Starting from the stored value 1, toggling the second switch is expected to leave the
        // device mask at 3, that is, bits 0 and 1 both set.
        ControlScreens.idleUntil(() -> device.mask() == 3, 5000);
        assertEquals(3, device.mask());
    }

    @Test
    public void dimmerSeekBarSetsTheLevel() throws Exception {
        String mac = "18FE000ED0EF0105";
        View screen = open(mac, 105, 1, 0);
        ((SeekBar) screen.findViewById(R.id.seekDimmerBar)).setProgress(45);
        assertEquals("<1C3" + mac + "0000128>", ControlScreens.devices.awaitFrame(mac, '3', 5000));
        ControlScreens.idleUntil(() -> device.level() == 0x28, 5000);
        assertEquals(0x28, device.level());
    }

    @Test
    public void motorButtonsDriveTheMotor() throws Exception {
        String mac = "18FE000ED0EF0118";
        View screen = open(mac, 118, 0, 0);
        screen.findViewById(R.id.btnForward).performClick();
        assertEquals("<1A3" + mac + "00001>", ControlScreens.devices.awaitFrame(mac, '3', 5000));
        screen.findViewById(R.id.btnBackward).performClick();
        assertEquals("<1A3" + mac + "00002>", ControlScreens.devices.awaitFrame(mac, '3', 5000));
        // After forward then backward, only the later command counts, so the motor state must end
        // at 2.
        ControlScreens.idleUntil(() -> device.motor() == 2, 5000);
        assertEquals(2, device.motor());
    }

    /** A generator's page shows its fuel level and its alarms, each from its own reading. */
    @Test
    public void gensetPageShowsFuelLevelAndAlarms() throws Exception {
        String mac = "18FE000ED0EF0119";
        open(mac, 119, 0, 0);
        ContentValues readings = new ContentValues();
        readings.put("_rldigicurrent", 40f);   // fuel level in %
        readings.put("_rldigivoltage", 1f);    // alarm bits: stopped
        // The readings are stored after the first open, and the page is opened again so that it
        // renders them.
        ControlScreens.store(mac, readings, null);
        List<String> pages = ControlScreens.pages(ControlScreens.open(activity, connection).getView(), R.id.pagerText);
        assertEquals("Fuel Level 40.0 %", pages.get(0));
        // The alarms text is on the third text page, index 2; index 1 is not checked.
        assertEquals("Alarms Stop:HT:L", pages.get(2));
    }
}
