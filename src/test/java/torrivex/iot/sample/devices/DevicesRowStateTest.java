package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceStandIn;
import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.model.ConnectionModel;

@RunWith(RobolectricTestRunner.class)
public class DevicesRowStateTest {

    private static final String MAC = "18FE34D0EF01AB18";

    private DeviceStandIn devices;

    @Before
    public void setUp() throws Exception {
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
        devices = DeviceStandIn.start("tcp://127.0.0.1:1883", 0);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
        devices.stop();
    }

    /** The row shows what the plug reports, and its device icon disconnects it. */
    @Test
    public void rowShowsTheReportedStateAndItsIconDisconnects() throws Exception {
        DeviceStandIn.Device plug = devices.addDevice(MAC, 100);
        // The plug will report a power of 120.
        plug.setPower(120);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectionModel model = new ConnectionModel();
        model.setServerMak(MAC);
        model.setLwtTopic(MAC);
        model.setClientId("Plug0001");
        model.setUsername(DevicesSupport.EMAIL);
        model.setPassword("secret");
        // The client handle joins the MAC and client id with "_", the key Connections uses below.
        model.setClientHandle(MAC + "_Plug0001");
        activity.persistAndConnect(model, false);
        // persistAndConnect registers the connection in Connections, so it can be looked up right
        // away.
        Connection connection = Connections.getInstance(activity).getConnection(MAC + "_Plug0001");
        ControlScreens.idleUntil(connection::isConnected, 15000);

        // Only once connected does the plug report, so its status has a subscriber.
        plug.reportStatus();
        RecyclerView rows = activity.findViewById(R.id.deviceList);
        // The value 120 is shown with two decimals, "120.00"; the row is looked up again on each
        // poll since it may be rebound.
        ControlScreens.idleUntil(() -> "120.00".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tvValue12)).getText()), 15000);
        // The reported value appears under the "Energy" label.
        assertEquals("Energy", ((TextView) rows.getChildAt(0).findViewById(R.id.tvKey12)).getText().toString());

        View icon = rows.getChildAt(0).findViewById(R.id.ivDevice);
        // The device icon on the row acts as a disconnect switch for a connected device.
        icon.performClick();
        ControlScreens.idleUntil(() -> !connection.isConnected(), 15000);
    }
}
