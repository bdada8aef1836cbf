package torrivex.iot.sample.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;

/** The device locations map, opened from the main screen's navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class ReportLocationsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ControlScreens.freshApp();
        app.getSharedPreferences("torrivexPref", Context.MODE_PRIVATE).edit()
                .putString("nameKey", "owner@example.com").putBoolean("status", true).commit();
        addDevice("18FE34D0EF01DD01", "Gate");
        addDevice("18FE34D0EF01DD02", "Pump");
        addDevice("18FE34D0EF01DD03", "Store");
    }

    @Test
    public void mapShowsOneMarkerPerLocatedDeviceAndFitsThem() throws Exception {
        // Locations as LogicClass stores them from a device's "<358" status frame.
        locate("18FE34D0EF01DD01", "0022.57260", "0088.36390");
        locate("18FE34D0EF01DD02", "0028.61390", "0077.20900");

        GoogleMap map = openMap();
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals("Gate", markers.get(0).getTitle());
        assertEquals(22.5726, markers.get(0).getPosition().latitude, 1e-4);
        assertEquals("Pump", markers.get(1).getTitle());
        LatLngBounds fitted = map.getCameraUpdate().getBounds();
        assertEquals(22.5726, fitted.southwest.latitude, 1e-4);
        assertEquals(77.209, fitted.southwest.longitude, 1e-4);
        assertEquals(28.6139, fitted.northeast.latitude, 1e-4);
        assertEquals(88.3639, fitted.northeast.longitude, 1e-4);
    }

    @Test
    public void mapWithoutLocatedDevicesSaysSo() throws Exception {
        GoogleMap map = openMap();
        assertTrue(map.getMarkers().isEmpty());
        assertNull(map.getCameraUpdate());
        assertEquals(app.getString(R.string.no_location_to_show), ShadowToast.getTextOfLatestToast());
    }

    private GoogleMap openMap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView drawer = (ListView) activity.getDrawerFragment().getView();
        shadowOf(drawer).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = activity.findViewById(R.id.mapView);
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private void addDevice(String mac, String name) {
        Connection device = Connection.createConnection(mac + "_" + name, name, "127.0.0.1", 1883, mac, "", "", true, app, false);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setWill(mac, new byte[0], 0, false);
        device.addConnectionOptions(options);
        Connections.getInstance(app).addConnection(device);
    }

    private void locate(String mac, String latitude, String longitude) {
        Persistence persistence = new Persistence(app);
        SQLiteDatabase db = persistence.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_longitude", longitude);
        values.put("_latitude", latitude);
        persistence.InsertOrUpdate(db, "ZBDeviceStorage", values, "_devid= ?", new String[]{mac});
        db.close();
    }
}
