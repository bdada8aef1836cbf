/*
 * Runs the first-device flow after a Google sign-in: addNewDevice is started with only an e-mail
 * in its LoginInfo bundle, the form is filled and next is pressed. The intent it starts must open
 * MainActivity with the new device's MAC. MainActivity built from that intent must hold a
 * connection for the device.
 */
package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.activity.addNewDevice;
import torrivex.iot.sample.older.internal.Connections;

@RunWith(RobolectricTestRunner.class)
public class DevicesNewDeviceTest {

    @Before
    public void setUp() throws Exception {
        // Fresh app state with a stored login; tearDown disconnects what MainActivity connected.
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
    }

    /** After a Google sign-in with no devices: the first device is entered and MainActivity keeps it. */
    @Test
    public void nextOpensTheDeviceListWithTheEnteredDevice() throws Exception {
        Bundle login = new Bundle();
        login.putString("Email", DevicesSupport.EMAIL);
        // LoginInfo carries only the Email entry, as a Google sign-in leaves it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), addNewDevice.class).putExtra("LoginInfo", login);
        addNewDevice screen = Robolectric.buildActivity(addNewDevice.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.ApplienceName)).setText("Study01");
        ((EditText) screen.findViewById(R.id.DeviceMack)).setText("18fe34d0ef01ab16");
        ((EditText) screen.findViewById(R.id.etNetSsid)).setText("home");
        ((EditText) screen.findViewById(R.id.etNetSsidPass)).setText("wifipass");
        // Pressing next starts MainActivity directly; no server call is awaited.
        screen.findViewById(R.id.nextButtonGen).performClick();

        // The started intent is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The typed MAC "18fe34d0ef01ab16" is passed on upper-cased, "18FE34D0EF01AB16", under
        // DeviceMak in the ConnectionInfo bundle.
        assertEquals("18FE34D0EF01AB16", next.getBundleExtra("ConnectionInfo").getString("DeviceMak"));

        // MainActivity is built from the handed-over intent, so it creates the connection from
        // that bundle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The handle joins the MAC and device name with "_".
        assertNotNull(Connections.getInstance(main).getConnection("18FE34D0EF01AB16_Study01"));
    }
}
