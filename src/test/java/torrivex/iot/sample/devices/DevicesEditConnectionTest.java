/*
 * Checks that the menu icon on a device row opens EditConnectionFragment, and that saving a new
 * network name there writes it to the local connections table under the device's handle. setUp
 * stores a login, and tearDown disconnects every connection the test made.
 */
package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.EditConnectionFragment;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Persistence;

@RunWith(RobolectricTestRunner.class)
public class DevicesEditConnectionTest {

    @Before
    public void setUp() throws Exception {
        // Fresh app state and a stored login with user type 0, so MainActivity opens the device
        // list.
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void menuIconOpensDeviceSettingThatSavesTheConnection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device "Attic01" gets the handle "18FE34D0EF01AB17_Attic01", used in the query
        // below.
        ControlScreens.addDevice(activity, "18FE34D0EF01AB17", "Attic01");

        RecyclerView rows = activity.findViewById(R.id.deviceList);
        // The row's ivMenu icon, not the row itself, opens the settings screen.
        rows.getChildAt(0).findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment must replace the list in container_body.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof EditConnectionFragment);
        EditText ssid = activity.findViewById(R.id.etEditSsid);
        ssid.setText("office");
        activity.findViewById(R.id.btnEditSave).performClick();
        // Idling lets whatever the save posted to the main looper finish before the database is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // netSsid is read back from the connections table by clientHandle to show that the save
        // reached storage.
        Cursor cursor = new Persistence(activity).getReadableDatabase().rawQuery(
                "SELECT netSsid FROM connections WHERE clientHandle = ?", new String[]{"18FE34D0EF01AB17_Attic01"});
        assertTrue(cursor.moveToFirst());
        assertEquals("office", cursor.getString(0));
        cursor.close();
    }
}
