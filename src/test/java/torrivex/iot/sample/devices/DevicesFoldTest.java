/*
 * Checks that tapping a device row in MainActivity's list unfolds its folding cell and that a
 * second tap folds it again. After the fold the row's switch title must be shown. Each tap is
 * followed by waiting for the state and then idling through the animation.
 */
package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.foldingcell.FoldingCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DevicesFoldTest {

    @Before
    public void setUp() throws Exception {
        // Fresh app state and a stored login with user type 0.
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tappingARowUnfoldsAndFoldsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Connecting redraws the row; fold it once the connection has settled
        ControlScreens.addDevice(activity, "18FE34D0EF01AB13", "Lounge01");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        RecyclerView rows = activity.findViewById(R.id.deviceList);
        // Exactly one row, the device just added.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The cell is looked up again on each call because the row view can be rebound while the
        // connection settles or the fold animates.
        java.util.function.Supplier<FoldingCell> cell = () -> rows.getChildAt(0).findViewById(R.id.foldingCell);
        // A new row starts folded.
        assertFalse(cell.get().isUnfolded());

        // The tap goes to the row view itself, which toggles its cell.
        rows.getChildAt(0).performClick();
        ControlScreens.idleUntil(() -> cell.get().isUnfolded(), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the unfold animation
        rows.getChildAt(0).performClick();
        ControlScreens.idleUntil(() -> !cell.get().isUnfolded(), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the fold animation
        // Once folded back, the title's switch text is visible again.
        assertTrue(rows.getChildAt(0).findViewById(R.id.tvSwitcher).isShown());
    }
}
