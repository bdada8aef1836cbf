/*
 * Shows device positions as markers on a map view embedded in a fragment. onCreateView inflates
 * the layout, starts the MapView's lifecycle and requests the map asynchronously. Once the map is
 * ready, stored device locations are read, and each usable coordinate pair gets a marker whose
 * icon getDeviceIcon picks from the device type. The camera is then fitted to all markers, or a
 * toast reports that there is nothing to show. The other lifecycle overrides forward pause,
 * resume, low-memory and destroy events to the MapView, which needs them to draw and release its
 * resources.
 */
package torrivex.iot.sample.abulCode.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import torrivex.iot.sample.R;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.model.DeviceLocationInfoDS;
import torrivex.iot.sample.older.util.DeviceInfo;

public class DeviceLocationsFragment extends Fragment {

    private GoogleMap googleMap;
    /**
     * Assigned in onCreateView; the lifecycle overrides below use it without a null check.
     */
    MapView mapView;
    /**
     * Checks each DevInfo db value in turn and returns the drawable of the first one equal to
     * type, so if two entries share a value, the earlier branch decides. Many types share a
     * picture: IOT_GENSET and IOT_GENSET_TIPL both give device_119. Any unmatched value falls
     * through to the generic device drawable, which IOT_NODEVICE also gets.
     */
    public static int getDeviceIcon(int type){
        if(type == DeviceInfo.DevInfo.SMARTPLUG_IOT_RELAY.getDbValue()){
            return R.drawable.device_100;
        }else if(type == DeviceInfo.DevInfo.MASH_IOT.getDbValue()){
            return R.drawable.device_100;
        }else if(type == DeviceInfo.DevInfo.MFM_MODBUS_IOT.getDbValue()){
            return R.drawable.device_102;
        }else if(type == DeviceInfo.DevInfo.DUSTSENSOR_IOT.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.DHT_IOT.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.DIMMER_OP_IOT.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.RELAY_ONLY.getDbValue()){
            return R.drawable.device_106;
        }else if(type == DeviceInfo.DevInfo.RELAY_WITH_IR.getDbValue()){
            return R.drawable.device_100;
        }else if(type == DeviceInfo.DevInfo.INDUSTRIAL_DEVICE.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_PANEL.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_SWITCHER.getDbValue()){
            return R.drawable.device_110;
        }else if(type == DeviceInfo.DevInfo.IOT_STREETLIGHT.getDbValue()){
            return R.drawable.device_111;
        }else if(type == DeviceInfo.DevInfo.IOT_HOMESECURITY.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_NODEVICE.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_PUMPSTARTER.getDbValue()){
            return R.drawable.device_120;
        }else if(type == DeviceInfo.DevInfo.IOT_FUELMONITOR.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_LOCKER.getDbValue()){
            return R.drawable.device_116;
        }else if(type == DeviceInfo.DevInfo.IOT_GASALARMS.getDbValue()){
            return R.drawable.device_117;
        }else if(type == DeviceInfo.DevInfo.IOT_MOTOR.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_GENSET.getDbValue()){
            return R.drawable.device_119;
        }else if(type == DeviceInfo.DevInfo.IOT_OHT_PUMP.getDbValue()){
            return R.drawable.device_120;
        }else if(type == DeviceInfo.DevInfo.IOT_DOORMOTOR.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_GENSET_TIPL.getDbValue()){
            return R.drawable.device_119;
        }else if(type == DeviceInfo.DevInfo.IOT_SOLAR_LIGHT.getDbValue()){
            return R.drawable.device_111;
        }else if(type == DeviceInfo.DevInfo.IOT_TUBEWELL.getDbValue()){
            return R.drawable.device_120;
        }else if(type == DeviceInfo.DevInfo.IOT_ALERT_NOTIFY.getDbValue()){
            return R.drawable.device_125;
        }else if(type == DeviceInfo.DevInfo.IOT_LED_DISPLAY.getDbValue()){
            return R.drawable.device;
        }else if(type == DeviceInfo.DevInfo.IOT_GAS_SENSOR_MQ135.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.IOT_GAS_SENSOR_MQ135_ALL.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.IOT_MOTION_SENSOR.getDbValue()){
            return R.drawable.device_106;
        }else if(type == DeviceInfo.DevInfo.IOT_FLUID_TEMPERATURE.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.IOT_LPG_CH4_MQ5.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.IOT_MQ131_CL2_O3_NO2.getDbValue()){
            return R.drawable.device_103;
        }else if(type == DeviceInfo.DevInfo.IOT_DIGITAL_CLOCK.getDbValue()){
            return R.drawable.device_103;
        }else {
            return  R.drawable.device;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v =inflater.inflate(R.layout.device_locations_fragment, container, false);

        mapView = v.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle forwarded by hand, starting with onCreate and the
        // saved state so it can restore its camera.
        mapView.onCreate(savedInstanceState);

        // Resume the map view
        mapView.onResume();
        try {
            // A failure to initialise the Maps library is only printed, and the map request below
            // still goes ahead.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The callback runs later on the main thread once the map is ready, after onCreateView has
        // returned.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {

            googleMap = map;
            // Collects every plotted point so the camera can be fitted to all of them at the end.
            final LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

            Persistence persistence = new Persistence(getActivity());
            // The list may be null, which is treated as having no locations.
            ArrayList<DeviceLocationInfoDS> deviceLocationInfoDSArrayList = persistence.getDeviceLocationsInfo();
                // Holds the last plotted point; if it stays null, no marker was added and the
                // bounds builder is still empty.
                LatLng target = null;
                if(deviceLocationInfoDSArrayList!=null) {
                    for (int i = 0; i < deviceLocationInfoDSArrayList.size(); i++) {
                        String latitude = deviceLocationInfoDSArrayList.get(i).getLatitude();
                        String longitude = deviceLocationInfoDSArrayList.get(i).getLongitude();
                        if(latitude != null && longitude != null){
                            // Empty or non-numeric text is skipped like a missing coordinate.
                            Float deviceLatitude, deviceLongitude;
                            try {
                                deviceLatitude = Float.parseFloat(latitude);
                                deviceLongitude = Float.parseFloat(longitude);
                            } catch (NumberFormatException e) {
                                // Skips only this device; the loop continues with the next one.
                                continue;
                            }
                            // Both Floats unbox for a numeric test, and a device is dropped if
                            // either coordinate is exactly zero or negative zero. For example,
                            // "12.5" with "0" is skipped, so a real point on the equator or the
                            // prime meridian never appears.
                            if(deviceLatitude != 0.0F && deviceLongitude != 0.0F) {
                                target = new LatLng(deviceLatitude, deviceLongitude);
                                latLngBoundsBuilder.include(target);

                                // Each marker opens its info window, but the map shows only one at
                                // a time, so the window of the last device added stays open.
                                googleMap.addMarker(new MarkerOptions().position(target).icon(BitmapDescriptorFactory
                                        .fromResource(getDeviceIcon(deviceLocationInfoDSArrayList.get(i).getDeviceType())))
                                        .title(deviceLocationInfoDSArrayList.get(i).getDeviceName())).showInfoWindow();
                            }
                        }
                    }
                }

            // Testing target guards build(), which throws when no point was included; with one
            // point, the bounds collapse to that point.
            if(target != null) {
                LatLngBounds bounds = latLngBoundsBuilder.build();
                // Fits all markers in view with 70 pixels of padding.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
            }else {
                // Reached when the list is null or empty, or when every entry was skipped.
                Toast.makeText(getActivity(), getString(R.string.no_location_to_show), Toast.LENGTH_SHORT).show();
            }
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destruction so the MapView releases its map resources; the pause, resume and
        // low-memory overrides keep it in step the same way.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
