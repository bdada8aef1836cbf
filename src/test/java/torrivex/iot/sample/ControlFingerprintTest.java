/*
 * Covers the fingerprint path of the lock page. open registers a type-116 device and stores its
 * status. It then grants the fingerprint permission and sets Robolectric's fingerprint and
 * keyguard shadows to report sensor hardware, one enrolled finger and the chosen lock-screen
 * security. All of this happens before ControlScreens.open builds the page. authenticationSucceeds
 * on the shadow simulates a recognised finger, after which the test awaits the frame sent to the
 * lock and, where checked, the lock's state.
 */
package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.ActivityConstants;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;

/** A lock (IOT_LOCKER, 116) opened by a recognised finger; Robolectric's fingerprint shadow is the sensor. */
@RunWith(RobolectricTestRunner.class)
public class ControlFingerprintTest {

    private static final String MAC = "18FE000ED0EF0116";
    private Connection connection;
    private DeviceStandIn.Device lock;
    private FingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        // Installed in setUp so that it is in place before any test opens the page.
        stubs.AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    /** Opens the lock's page with its stored status; the phone has a fingerprint sensor with a finger enrolled. */
    private android.view.View open(int status, boolean secureLockScreen) throws Exception {
        lock = ControlScreens.devices.addDevice(MAC, 116);
        MainActivity activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Door");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 116);
        row.put("_intonoff", status);
        ControlScreens.store(MAC, row, null);
        // Granted on the application itself, before the sensor is configured and the page is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).setIsHardwareDetected(true);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).setDefaultFingerprints(1);
        // This flag decides, per test, whether the page is expected to set up fingerprint unlock.
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(secureLockScreen);
        return ControlScreens.open(activity, connection).getView();
    }

    @Test
    public void recognisedFingerUnlocks() throws Exception {
        open(0, true);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).authenticationSucceeds();
        // A scan on a closed lock, stored status 0, must send this frame; the device's isOn then
        // becomes true once it has processed the frame.
        assertEquals("<1A3" + MAC + "00001>", ControlScreens.devices.awaitFrame(MAC, '3', 5000));
        ControlScreens.idleUntil(lock::isOn, 5000);
        assertTrue(lock.isOn());
    }

    /** A lock shown open (status 3) is locked by the admin's toggle and by a recognised finger. */
    @Test
    public void openLockIsLocked() throws Exception {
        // Set before the page opens so the toggle acts as the admin's. It is reset in finally
        // because the field is static and shared with other tests.
        ActivityConstants.userType = 0x08;
        try {
            open(3, true).findViewById(R.id.togglebtn).performClick();
            assertEquals("<1A3" + MAC + "00000>", ControlScreens.devices.awaitFrame(MAC, '3', 5000));
            ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).authenticationSucceeds();
            // A second frame with the same text is expected, this one from the scan rather than
            // the toggle.
            assertEquals("<1A3" + MAC + "00000>", ControlScreens.devices.awaitFrame(MAC, '3', 5000));
        } finally {
            ActivityConstants.userType = 0;
        }
    }

    /** Without a secure lock screen there is no fingerprint unlock, but the page still shows and works. */
    @Test
    public void pageWorksWithoutSecureLockScreen() throws Exception {
        android.view.View page = open(0, false);
        assertEquals("Door", ((android.widget.TextView) page.findViewById(R.id.txtCaption)).getText().toString());
        // Refresh must still send a type '1' frame carrying only the address, even though
        // fingerprint unlock was never set up.
        page.findViewById(R.id.imgRefresh).performClick();
        assertEquals("<151" + MAC + ">", ControlScreens.devices.awaitFrame(MAC, '1', 5000));
    }
}
