package torrivex.iot.sample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScratchTest {
    private static final String GAS = "18FE000ED0EF0C17";
    private MainActivity activity;
    private Connection connection;

    @Before public void setUp() throws Exception { ControlScreens.setUp(); }
    @After public void tearDown() { ControlScreens.tearDown(connection); }

    @Test
    public void gasAlarm() throws Exception {
        ControlScreens.devices.addDevice(GAS, 117);
        activity = ControlScreens.startMain();
        connection = ControlScreens.addDevice(activity, GAS, "Gas");
        ContentValues row = new ContentValues();
        row.put("_strdevtype", 117);
        ControlScreens.store(GAS, row, null);
        ControlScreens.open(activity, connection).getView().findViewById(R.id.imgSettings).performClick();
        ControlScreens.idleUntil(() -> false, 200);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        View form = f.getView();
        System.err.println("SCRATCH gas visible " + form.findViewById(R.id.llGasTemp).getVisibility() + " " + form.findViewById(R.id.llgas_calling).getVisibility());
        ((EditText) form.findViewById(R.id.set_et_mobile1)).setText("9876543210");
        ((EditText) form.findViewById(R.id.set_et_mobile2)).setText("9876543211");
        ((EditText) form.findViewById(R.id.set_et_mobile3)).setText("9876543212");
        form.findViewById(R.id.btn_setgascall).performClick();
        for (int i = 0; i < 4; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); Thread.sleep(300); }
        ControlScreens.idleUntil(() -> false, 1500);
        System.err.println("SCRATCH 9: " + ControlScreens.devices.received(GAS));
        ((EditText) form.findViewById(R.id.set_et_natural)).setText("300");
        form.findViewById(R.id.btn_setgasthresh).performClick();
        System.err.println("SCRATCH 7: " + ControlScreens.devices.awaitFrame(GAS, '7', 5000));
        form.findViewById(R.id.imgOta).performClick();
        System.err.println("SCRATCH OTA: " + ControlScreens.devices.awaitFrame(GAS, '1', 5000));
        form.findViewById(R.id.imgReset).performClick();
        System.err.println("SCRATCH reset: " + ControlScreens.devices.awaitFrame(GAS, '1', 5000));
        ControlScreens.idleUntil(() -> false, 2000);
        android.database.Cursor c = new torrivex.iot.sample.older.internal.Persistence(RuntimeEnvironment.getApplication()).getReadableDatabase()
            .rawQuery("SELECT _fref2, _changeval6 FROM DeviceSetting", null);
        while (c.moveToNext()) System.err.println("SCRATCH db " + c.getString(0) + " " + c.getString(1));
        c.close();
        System.err.println("SCRATCH form mobiles " + ((EditText) form.findViewById(R.id.set_et_mobile1)).getText() + " natural " + ((EditText) form.findViewById(R.id.set_et_natural)).getText());

    }
}
