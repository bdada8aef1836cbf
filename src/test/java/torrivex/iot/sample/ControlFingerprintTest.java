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
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;

/** A lock (IOT_LOCKER, 116) opened by a recognised finger; Robolectric's fingerprint shadow is the sensor. */
@RunWith(RobolectricTestRunner.class)
public class ControlFingerprintTest {

    private static final String MAC = "18FE000ED0EF0116";
    private Connection connection;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        stubs.AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() {
        ControlScreens.tearDown(connection);
    }

    @Test
    public void recognisedFingerUnlocks() throws Exception {
        DeviceStandIn.Device lock = ControlScreens.devices.addDevice(MAC, 116);
        MainActivity activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, MAC, "Door");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 116);
        row.put("_intonoff", 0);
        ControlScreens.store(MAC, row, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        FingerprintManager sensor = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).setIsHardwareDetected(true);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).setDefaultFingerprints(1);
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);

        ControlScreens.open(activity, connection);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(sensor)).authenticationSucceeds();
        assertEquals("<1A3" + MAC + "00001>", ControlScreens.devices.awaitFrame(MAC, '3', 5000));
        ControlScreens.idleUntil(lock::isOn, 5000);
        assertTrue(lock.isOn());
    }
}
