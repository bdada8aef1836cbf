package torrivex.iot.sample.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.foldingcell.FoldingCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.model.ConnectionModel;

@RunWith(RobolectricTestRunner.class)
public class DevicesFoldTest {

    @Before
    public void setUp() throws Exception {
        DevicesSupport.loggedIn(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        DevicesSupport.disconnectAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tappingARowUnfoldsAndFoldsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectionModel model = new ConnectionModel();
        model.setServerMak("18FE34D0EF01AB13");
        model.setLwtTopic("18FE34D0EF01AB13");
        model.setClientId("Lounge01");
        model.setClientHandle("18FE34D0EF01AB13_Lounge01");
        activity.persistAndConnect(model, false);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = activity.findViewById(R.id.deviceList);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        FoldingCell cell = row.findViewById(R.id.foldingCell);
        assertFalse(cell.isUnfolded());

        row.performClick();
        DevicesSupport.idleUntil(cell::isUnfolded, 5000);
        row.performClick();
        DevicesSupport.idleUntil(() -> !cell.isUnfolded(), 5000);
        assertTrue(row.findViewById(R.id.tvSwitcher).isShown());
    }
}
