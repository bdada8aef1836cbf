/*
 * Tests the screen of a Modbus meter device (type 102) opened through MainActivity. setUp connects
 * the device, stores its type, a running time and phase readings in its ZBDeviceStorage and
 * ZBDeviceVoltage rows, then opens the page. The tests read the ViewPager texts through
 * ControlScreens.pages, press the three query buttons and send a typed command, comparing the
 * exact frames the meter receives.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;

/** The device screen of a Modbus meter (MFM_MODBUS_IOT, 102). */
@RunWith(RobolectricTestRunner.class)
public class ControlMeterScreenTest {

    /**
     * Device id shared by the registered meter, the connection and the stored rows, and embedded
     * in every expected frame.
     */
    private static final String MAC = "18FE000ED0EF0102";
    private Connection connection;
    private DeviceStandIn.Device meter;
    private View screen;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        meter = ControlScreens.devices.addDevice(MAC, 102);
        MainActivity activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Meter");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 102);
        row.put("_strfuture", "10:05");
        ContentValues readings = new ContentValues();
        readings.put("_volt1", 230.1f);
        readings.put("_volt2", 231.2f);
        readings.put("_volt3", 229.3f);
        readings.put("_crnt1", 5.1f);
        readings.put("_crnt2", 6.2f);
        readings.put("_crnt3", 7.3f);
        readings.put("_kilowatt", 12.5f);
        // store only updates rows, so it must run after addDevice has created them; the second
        // argument fills the voltage row.
        ControlScreens.store(MAC, row, readings);
        screen = ControlScreens.open(activity, connection).getView();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    @Test
    public void opensWithStoredMeterReadings() {
        List<String> pages = ControlScreens.pages(screen, R.id.pagerText);
        // Readings are shown with two decimals, e.g. 230.1 stored becomes 230.10 Volt; page 4,
        // labelled Yellow, shows _crnt3 (7.3).
        assertEquals("Voltage Red Phase 230.10 Volt", pages.get(0));
        assertEquals("Current Red Phase 5.10 Amp", pages.get(3));
        assertEquals("Current Yellow Phase 7.30 Amp", pages.get(4));
        assertEquals("Meter Reading 12.50 Kwh", pages.get(6));
    }

    @Test
    public void meterQueriesReachTheMeterAndItsAnswersAreShown() throws Exception {
        // The meter gets new values before the queries, so its answers differ from the stored
        // readings and the later wait can tell that they have arrived.
        meter.setMeterCurrents(8.25f, 9.5f, 10.75f);
        meter.setMeterVolts(241.5f, 238.25f, 236f);
        meter.setMeterEnergy(345.75f, 0.95f, 0.9f);
        screen.findViewById(R.id.CurrStatus).performClick();
        // Each button sends one 'm' frame for this MAC; the payload is compared as exact text.
        assertEquals("<25m" + MAC + "010400110008A1C9>", ControlScreens.devices.awaitFrame(MAC, 'm', 5000));
        screen.findViewById(R.id.VoltStatus).performClick();
        assertEquals("<25m" + MAC + "01040001000621C8>", ControlScreens.devices.awaitFrame(MAC, 'm', 5000));
        screen.findViewById(R.id.KwhStatus).performClick();
        assertEquals("<25m" + MAC + "0104003B00048004>", ControlScreens.devices.awaitFrame(MAC, 'm', 5000));

        // the three answers refresh the page one after another; each refresh draws the meter's pages
        ControlScreens.idleUntil(() -> {
            List<String> pages = ControlScreens.pages(screen, R.id.pagerText);
            // Every refresh must still draw eight pages; a failing assertEquals inside the
            // supplier ends the wait at once instead of timing out.
            assertEquals(8, pages.size());
            return pages.get(0).contains("241.50") && pages.get(3).contains("8.25") && pages.get(6).contains("345.75");
        }, 10000);
        // Read again after the wait to check the full texts, e.g. 241.5 V shown as 241.50 Volt.
        List<String> pages = ControlScreens.pages(screen, R.id.pagerText);
        assertEquals("Voltage Red Phase 241.50 Volt", pages.get(0));
        assertEquals("Current Red Phase 8.25 Amp", pages.get(3));
        assertEquals("Meter Reading 345.75 Kwh", pages.get(6));
    }

    @Test
    public void freeCommandIsSentAsTyped() throws Exception {
        // The free-command row must be visible for this device type before text is typed into it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trSum3).getVisibility());
        ((EditText) screen.findViewById(R.id.txtCmd)).setText("0101040011");
        screen.findViewById(R.id.btnSendCmd).performClick();
        // The typed text is sent unchanged as the payload of a 'k' frame.
        assertEquals("<1Fk" + MAC + "0101040011>", ControlScreens.devices.awaitFrame(MAC, 'k', 5000));
    }
}
