package torrivex.iot.sample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.DeviceStandIn;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.model.ConnectionModel;

@RunWith(RobolectricTestRunner.class)
public class CoreScratchTest {
    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = Connections.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        DeviceStandIn dev = DeviceStandIn.start("tcp://127.0.0.1:1883", 0);
        String[] macs = {"18FE000ED0EF0C01", "18FE000ED0EF0C02", "18FE000ED0EF0C03"};
        int[] types = {106, 117, 110};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int k = 0; k < macs.length; k++) {
            String mac = macs[k];
            dev.addDevice(mac, types[k]);
            ConnectionModel model = new ConnectionModel();
            model.setServerMak(mac); model.setLwtTopic(mac); model.setClientId("Dev" + k);
            model.setClientHandle(mac + "_Dev" + k);
            main.persistAndConnect(model, false);
        }
        idle(4000);
        for (int k = 0; k < macs.length; k++) {
            String mac = macs[k];
            Connection c = Connections.getInstance(app).getConnection(mac + "_Dev" + k);
            System.err.println("CONN " + c);
            String t = mac + "_in";
            main.publish(c, t, "<151" + mac + ">", 0, false); idle(1500);
            main.publish(c, t, "<1A3" + mac + "00001>", 0, false); idle(1500);
            main.publish(c, t, "<2B7" + mac + "1" + "05" + "1" + "4" + "0" + "1E" + "14" + "3C" + "00" + "00" + "00" + "00" + "04" + ">", 0, false); idle(1500);
            main.publish(c, t, "<209" + mac + "1" + "9876543210" + ">", 0, false); idle(1500);
            main.publish(c, t, "<209" + mac + "2" + "9123456780" + ">", 0, false); idle(1500);
            main.publish(c, t, "<2Cw" + mac + "0" + "1" + "1" + "01" + "1" + "0A1E00" + "00000000000" + ">", 0, false); idle(1500);
            System.err.println("RECEIVED " + dev.received(mac));
        }
        SQLiteDatabase db = new Persistence(app).getReadableDatabase();
        for (String tb : new String[]{"connections", "subscriptions", "ZBDeviceStorage", "ZBDeviceVoltage", "DeviceSetting", "tblTimerScheduler"}) {
            Cursor cu = db.rawQuery("SELECT * FROM " + tb, null);
            while (cu.moveToNext()) {
                StringBuilder sb = new StringBuilder(tb + ": ");
                for (int i = 0; i < cu.getColumnCount(); i++) if (!cu.isNull(i) && cu.getType(i) != Cursor.FIELD_TYPE_BLOB) sb.append(cu.getColumnName(i)).append('=').append(cu.getString(i)).append(' ');
                System.err.println(sb);
            }
            cu.close();
        }
        for (Intent i : shadowOf(app).getBroadcastIntents()) System.err.println("BCAST " + i.getAction());
        dev.stop();
    }
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); } while (System.currentTimeMillis() < end);
    }
}
