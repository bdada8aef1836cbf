/*
 * Feeds 5000 device frames through MqttCallbackHandler from a background thread while the main
 * thread keeps refreshing ConnectionFragment's History tab. It checks that the connection's
 * history and the list shown both end up holding every frame. The handler is created directly, so
 * no broker is involved.
 */
package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.ConnectionFragment;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.logic.MqttCallbackHandler;

@RunWith(RobolectricTestRunner.class)
public class DevicesHistoryTest {

    private static final String MAC = "18FE34D0EF01AB15";
    private static final String HANDLE = MAC + "_Porch01";

    @Before
    public void setUp() throws Exception {
        // A stored login with user type 0x80.
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0x80);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void historyTabListsMessagesWhileTheyArrive() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Connection connection = ControlScreens.addDevice(activity, MAC, "Porch01");

        // The fragment finds its connection through the CONNECTION_KEY argument, here the handle
        // of the device just added.
        ConnectionFragment fragment = new ConnectionFragment();
        Bundle args = new Bundle();
        args.putString("CONNECTION_KEY", HANDLE);
        fragment.setArguments(args);
        activity.displayFragment(fragment, "Connection", true);
        shadowOf(Looper.getMainLooper()).idle();
        // History must be the tab shown first, since the list read below belongs to it.
        assertEquals("History", ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        // Frames from the device, as Paho hands them to the connection's callback, while the tab is read
        String frame = "<17z" + MAC + ">";
        // The handler is given the same handle, so the messages land in the connection the
        // fragment shows.
        MqttCallbackHandler handler = new MqttCallbackHandler(activity, HANDLE);
        int sent = 5000;
        // The frames arrive on their own thread, as from Paho, while the main thread reads the
        // history at the same time.
        Thread device = new Thread(() -> {
            for (int i = 0; i < sent; i++) handler.messageArrived(MAC + "_out", new MqttMessage(frame.getBytes()));
        });
        device.start();
        ListView history = activity.findViewById(R.id.lvHistory);
        ControlScreens.idleUntil(() -> {
            // Each poll sends the UI update broadcast and idles, so the list is rebuilt from
            // whatever history exists at that moment.
            activity.sendBroadcast(new Intent("org.torrivex.android.ui.update"));
            shadowOf(Looper.getMainLooper()).idle();
            // Splitting the joined history on "Received " counts its entries: "Received a" and
            // "Received b" join to "Received a\nReceived b", which splits into "", "a\n" and "b",
            // and 3 - 1 = 2.
            int kept = String.join("\n", connection.getHistory()).split("Received ").length - 1;
            int listed = 0;
            for (int i = 0; i < history.getAdapter().getCount(); i++) {
                // Only rows for this exact frame are counted in the list.
                if (history.getAdapter().getItem(i).toString().startsWith("Received " + frame)) listed++;
            }
            // The wait ends only when both counts equal 5000, so no frame may be lost or listed
            // twice.
            return listed == sent && kept == sent;
        }, 20000);
    }
}
