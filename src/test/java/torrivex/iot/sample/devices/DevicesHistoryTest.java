package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.ConnectionFragment;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.logic.MqttCallbackHandler;
import torrivex.iot.sample.older.model.ConnectionModel;

@RunWith(RobolectricTestRunner.class)
public class DevicesHistoryTest {

    private static final String MAC = "18FE34D0EF01AB15";
    private static final String HANDLE = MAC + "_Porch01";

    @Before
    public void setUp() throws Exception {
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0x80);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void historyTabListsReceivedMessages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectionModel model = new ConnectionModel();
        model.setServerMak(MAC);
        model.setLwtTopic(MAC);
        model.setClientId("Porch01");
        model.setClientHandle(HANDLE);
        activity.persistAndConnect(model, false);
        ControlScreens.idleUntil(Connections.getInstance(activity).getConnection(model.getClientHandle())::isConnected, 15000);

        // A frame from the device, as Paho hands it to the connection's callback
        String frame = "<17z" + MAC + ">";
        new MqttCallbackHandler(activity, HANDLE).messageArrived(MAC + "_out", new MqttMessage(frame.getBytes()));
        ControlScreens.idleUntil(() -> Connections.getInstance(activity).getConnection(HANDLE).getHistory().toString().contains(frame), 5000);

        ConnectionFragment fragment = new ConnectionFragment();
        Bundle args = new Bundle();
        args.putString("CONNECTION_KEY", HANDLE);
        fragment.setArguments(args);
        activity.displayFragment(fragment, "Connection", true);
        shadowOf(Looper.getMainLooper()).idle();

        ListView history = activity.findViewById(R.id.lvHistory);
        boolean listed = false;
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            listed |= history.getAdapter().getItem(i).toString().startsWith("Received " + frame);
        }
        assertTrue(listed);
        assertEquals("History", ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
