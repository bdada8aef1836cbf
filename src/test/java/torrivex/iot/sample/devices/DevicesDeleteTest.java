/*
 * Deletes a device by swiping its row in MainActivity's list and confirming the dialog, against a
 * local IotApiServer stub. setUp starts the stub, stores a login and adds the "Garage01" device
 * through ControlScreens. A device the server holds is removed at the server, from the local table
 * and from the list. A device the server does not hold is kept everywhere, with a toast.
 * swipeFirstRowAndConfirm builds the touch events by hand, and storedRows counts the local rows
 * for the MAC.
 */
package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.IotApiServer;
import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.network.RetrofitClient;
import torrivex.iot.sample.older.activity.AddDeviceFragment;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;

@RunWith(RobolectricTestRunner.class)
public class DevicesDeleteTest {

    private static final String MAC = "18FE34D0EF01AB14";
    /**
     * Connections keys each connection by MAC, "_" and device name, so this handle finds the added
     * device.
     */
    private static final String HANDLE = MAC + "_Garage01";

    private IotApiServer api;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        api = ControlScreens.startApi();
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The connect action finishes inside this test, so no late acknowledgement reaches the next
        ControlScreens.addDevice(activity, MAC, "Garage01");
    }

    @After
    public void tearDown() {
        try {
            DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
        } finally {
            api.stop();
        }
    }

    @Test
    public void swipeAndConfirmDeletesAtTheServerAndLocally() throws Exception {
        // The device is registered at the server directly through the API, and blockingFirst waits
        // for that answer, so the delete request finds a record.
        RetrofitClient.apiService.insertDeviceMap(DevicesSupport.EMAIL,
                new AddDeviceFragment.DeviceDetail("Garage01", MAC, "", "", "", "", DevicesSupport.EMAIL, "secret")).blockingFirst();

        swipeFirstRowAndConfirm();

        // The connection disappearing from Connections marks the end of the delete.
        ControlScreens.idleUntil(() -> Connections.getInstance(activity).getConnection(HANDLE) == null, 20000);
        assertFalse(api.deviceMacs(DevicesSupport.EMAIL).contains(MAC));
        // The local ZBDeviceStorage row must be gone as well as the server record.
        assertEquals(0, storedRows());
        RecyclerView rows = activity.findViewById(R.id.deviceList);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("Device Deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceTheServerDoesNotHoldStaysWithAToast() throws Exception {
        // This test never registered the device at the server, so the delete there finds nothing.
        swipeFirstRowAndConfirm();

        ControlScreens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        // Only the start of the toast is matched, since the server's message can go on after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No DeviceUser Record found"));
        // The refused delete keeps the local row and the list entry.
        assertEquals(1, storedRows());
        RecyclerView rows = activity.findViewById(R.id.deviceList);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * The count comes from a COUNT(*) query, so it is 0 rather than an empty cursor once the row
     * is deleted.
     */
    private int storedRows() {
        Cursor cursor = new Persistence(activity).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM ZBDeviceStorage WHERE _devid = ?", new String[]{MAC});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** Drags the first row 150 px to the right, lets go, and presses "Delete" in the dialog. */
    private void swipeFirstRowAndConfirm() {
        RecyclerView rows = activity.findViewById(R.id.deviceList);
        View row = rows.getChildAt(0);
        // Touches go through the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        // An offscreen bitmap gives the list something to draw into between moves.
        Canvas canvas = new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        // The finger goes down at x 10; moves follow from 30 to 160 in steps of 10, fourteen
        // events, so the row travels 150 px.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= 160; x += 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
            // Drawing after each move runs the list's draw pass while the drag is under way, as on
            // a screen.
            rows.draw(canvas);
        }
        // The finger lifts at x 160, 200 ms after going down.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 160, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No toast may appear before the user confirms, so nothing is reported at the swipe alone.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The "Delete" action is the dialog's negative button.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }
}
