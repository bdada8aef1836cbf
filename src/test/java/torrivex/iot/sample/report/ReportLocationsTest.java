package torrivex.iot.sample.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.DeviceStandIn;
import torrivex.iot.sample.ControlScreens;
import torrivex.iot.sample.R;
import torrivex.iot.sample.older.activity.Connection;
import torrivex.iot.sample.older.activity.MainActivity;
import torrivex.iot.sample.older.internal.Connections;
import torrivex.iot.sample.older.internal.Persistence;

/** The device locations map, opened from the main screen's navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class ReportLocationsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ControlScreens.setUp();
        // commit() writes synchronously, so these values are stored before the main activity is
        // started on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("torrivexPref", Context.MODE_PRIVATE).edit()
                .putString("nameKey", "owner@example.com").putBoolean("status", true).commit();
        activity = ControlScreens.startMain();
    }

    @After
    public void tearDown() {
        // Every Connection still registered is passed on, including devices added during the test.
        // toArray(new Connection[0]) copies them out of the live map view first.
        ControlScreens.tearDown(Connections.getInstance(activity).getConnections().values().toArray(new Connection[0]));
    }

    @Test
    public void mapShowsOneMarkerPerLocatedDeviceAndFitsThem() throws Exception {
        locatedBy("18FE34D0EF01DD01", "Gate", 22.5726, 88.3639);
        locatedBy("18FE34D0EF01DD02", "Pump", 28.6139, 77.209);
        ControlScreens.addDevice(activity, "18FE34D0EF01DD03", "Store");   // reports no location

        GoogleMap map = openMap();
        List<Marker> markers = map.getMarkers();
        // Store has no location, so only Gate and Pump get markers, and in the order they were
        // added.
        assertEquals(2, markers.size());
        assertEquals("Gate", markers.get(0).getTitle());
        assertEquals(22.5726, markers.get(0).getPosition().latitude, 1e-4);
        assertEquals("Pump", markers.get(1).getTitle());
        // The bounds take the smaller latitude from Gate (22.5726) and the smaller longitude from
        // Pump (77.209) as southwest. They take Pump's 28.6139 and Gate's 88.3639 as northeast. So
        // each corner mixes both devices and neither marker sits on a corner.
        LatLngBounds fitted = map.getCameraUpdate().getBounds();
        assertEquals(22.5726, fitted.southwest.latitude, 1e-4);
        assertEquals(77.209, fitted.southwest.longitude, 1e-4);
        assertEquals(28.6139, fitted.northeast.latitude, 1e-4);
        assertEquals(88.3639, fitted.northeast.longitude, 1e-4);
    }

    @Test
    public void mapWithoutLocatedDevicesSaysSo() throws Exception {
        ControlScreens.addDevice(activity, "18FE34D0EF01DD03", "Store");
        GoogleMap map = openMap();
        assertTrue(map.getMarkers().isEmpty());
        // With no marker there is nothing to fit, so no camera update is made at all.
        assertNull(map.getCameraUpdate());
        assertEquals(activity.getString(R.string.no_location_to_show), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceWithUnreadableLocationIsLeftOffTheMap() throws Exception {
        locatedBy("18FE34D0EF01DD01", "Gate", 22.5726, 88.3639);
        ControlScreens.addDevice(activity, "18FE34D0EF01DD03", "Store");
        // An empty text latitude is not NULL, so located() would count Store as located. The map
        // must still leave it off.
        new Persistence(activity).getWritableDatabase().execSQL("UPDATE ZBDeviceStorage SET _latitude = '', _longitude = '077.20900'"
                + " WHERE _devid = ?", new Object[]{"18FE34D0EF01DD03"});

        GoogleMap map = openMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals("Gate", map.getMarkers().get(0).getTitle());
        // Gate's latitude is also the northeast edge, which shows Store's row did not widen the
        // bounds.
        assertEquals(22.5726, map.getCameraUpdate().getBounds().northeast.latitude, 1e-4);
    }

    /** Adds the device as the add-device screen does; the device stand-in then reports where it is. */
    private void locatedBy(String mac, String name, double latitude, double longitude) throws Exception {
        DeviceStandIn.Device device = ControlScreens.devices.addDevice(mac, 106);
        device.setLocation(latitude, longitude);
        ControlScreens.addDevice(activity, mac, name);
        // There are at most 20 rounds of report-then-idle 500 ms, about 10 s. The report is sent
        // again each round until located() finds the row, and the assertion below fails if it
        // never arrives.
        for (int i = 0; i < 20 && !located(mac); i++) {   // until the app's subscription hears it
            device.reportLocation();
            ControlScreens.idle(500);
        }
        assertTrue(located(mac));
    }

    /**
     * True when a ZBDeviceStorage row for the MAC has a non-NULL _latitude. Try-with-resources
     * closes the cursor, and each call opens its own Persistence helper.
     */
    private boolean located(String mac) {
        try (Cursor c = new Persistence(activity).getReadableDatabase()
                .rawQuery("SELECT _id FROM ZBDeviceStorage WHERE _devid=? AND _latitude IS NOT NULL", new String[]{mac})) {
            return c.moveToFirst();
        }
    }

    private GoogleMap openMap() {
        // The main looper is drained first so the drawer fragment has its list view before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        ListView drawer = (ListView) activity.getDrawerFragment().getView();
        // The drawer item at position 1 is the one that opens the map screen.
        shadowOf(drawer).performItemClick(1);
        // This lets the fragment transaction run so R.id.mapView exists.
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = activity.findViewById(R.id.mapView);
        GoogleMap[] map = new GoogleMap[1];
        // A lambda cannot assign a local, so the map is caught in a one-element array. It stays
        // null if the callback has not run after the idle below.
        mapView.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
