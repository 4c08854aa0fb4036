package com.ws.maplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.galvovo.bsh.Flight;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ws.maplibrary.model.LngLat;
import com.ws.maplibrary.utils.CoordinateTransformUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The map of MainActivity, my location at the aircraft's (Flight.LATITUDE, Flight.LONGITUDE).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMapViewTest {

    @BeforeClass
    public static void startAircraft() {
        // Runs once for the class, before either test, so Flight.AIRCRAFT starts with an empty
        // record of frames.
        Flight.AIRCRAFT.frames.clear();
    }

    /**
     * The icons of the waypoint markers, leaving out the aircraft's.
     */
    private static List<Integer> icons(GoogleMap map) {
        // The markers list keeps insertion order, so after dropping the plane icon the result
        // lists the waypoint icons in the order they were tapped.
        return map.markers.stream().map(marker -> marker.icon.resourceId)
                .filter(icon -> icon != R.drawable.img_plane_location).collect(Collectors.toList());
    }

    @Test
    public void googleTapsBecomeNumberedWaypointsNearMyLocation() {
        CustomMapView mapView = Flight.start().findViewById(com.galvovo.bsh.R.id.map_view);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapView.getChildAt(0)).getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync hands the map over through a callback, so the test goes on only once the
        // callback has stored it.
        Flight.waitFor(() -> map[0] != null);

        // 0.01 degrees of latitude is about 1.1 km, beyond the 500 m that getDistance allows. The
        // tap is refused with the point-error toast and adds no waypoint.
        map[0].onMapClickListener.onMapClick(new LatLng(Flight.LATITUDE + 0.01, Flight.LONGITUDE));
        assertEquals(0, mapView.getAllLngLat().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_point_error), ShadowToast.getTextOfLatestToast());
        // Taps step 0.0001 degrees, about 11 m, so even the 17th, about 189 m out, is in range. It
        // is refused only because the list is full at 16, which raises the marker_mix_alert toast.
        for (int i = 1; i <= 17; i++) {
            map[0].onMapClickListener.onMapClick(new LatLng(Flight.LATITUDE + i * 0.0001, Flight.LONGITUDE));
        }
        assertEquals(16, mapView.getAllLngLat().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.marker_mix_alert), ShadowToast.getTextOfLatestToast());
        // Icons are numbered from 1, so the 16th waypoint, at index 15, carries icon_gcoding_16,
        // and the single polyline joins all 16 points.
        assertEquals(R.drawable.icon_gcoding_16, icons(map[0]).get(15).intValue());
        assertEquals(16, map[0].polylines.get(0).points.size());

        // Removing the last waypoint takes away both its marker and its point on the line, leaving
        // 15 of each.
        mapView.cleanLastMarker();
        assertEquals(15, icons(map[0]).size());
        assertEquals(15, map[0].polylines.get(0).points.size());
        mapView.cleanAllMarker();
        // After everything is cleared, numbering starts again, so the next tap gets
        // icon_gcoding_1.
        map[0].onMapClickListener.onMapClick(new LatLng(Flight.LATITUDE, Flight.LONGITUDE));
        assertEquals(Arrays.asList(R.drawable.icon_gcoding_1), icons(map[0]));

        mapView.movePlane(Flight.LONGITUDE, Flight.LATITUDE + 0.001, 30);
        Marker plane = map[0].markers.stream().filter(marker -> marker.icon.resourceId == R.drawable.img_plane_location).findFirst().get();
        assertEquals(Flight.LATITUDE + 0.001, plane.getPosition().latitude, 1e-9);
        // On Google the plane's rotation for a heading of 30 is 330, that is 360 - 30, whereas the
        // AMap test expects the heading unchanged.
        assertEquals(330, plane.rotation, 0);
        mapView.addPlaneMarker(Flight.LONGITUDE, Flight.LATITUDE + 0.001);
        // The newest marker's title carries a whole-metre distance: 110 for a point 0.001 degrees,
        // about 111 m, north of my location.
        assertEquals("Distance:110/m", map[0].markers.get(map[0].markers.size() - 1).getTitle());
        mapView.setMapType(1);
        // Map type 1 selects satellite imagery on the Google map.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].mapType);

        // The map-ready listener may already place the aircraft.
        CustomMapView fresh = new CustomMapView(mapView.getContext());
        // The listener is set before init, so it is in place when the new map becomes ready.
        fresh.setOnMapReadyListener(() -> fresh.movePlane(Flight.LONGITUDE, Flight.LATITUDE, 0));
        fresh.init(mapView.getContext());
        GoogleMap[] freshMap = new GoogleMap[1];
        ((MapView) fresh.getChildAt(0)).getMapAsync(googleMap -> freshMap[0] = googleMap);
        Flight.waitFor(() -> freshMap[0] != null);
        // The only marker on the fresh map is the plane the ready listener placed.
        assertEquals(1, freshMap[0].markers.size());
    }

    @Test
    @Config(qualifiers = "zh")
    public void amapConvertsTapsAndThePlaneAndFollowsTheCompass() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The orientation sensor has to be registered before Flight.start, so that the map view
        // finds one when it asks the sensor manager.
        shadowOf(sensorManager).addSensor(orientation);
        CustomMapView mapView = Flight.start().findViewById(com.galvovo.bsh.R.id.map_view);
        AMap map = ((TextureMapView) mapView.getChildAt(0)).getMap();

        // A tap on AMap is in GCJ-02; the waypoint keeps WGS-84.
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(Flight.LONGITUDE, Flight.LATITUDE);
        // LatLng takes latitude first, hence gcj[1] before gcj[0].
        map.onMapClickListener.onMapClick(new com.amap.api.maps.model.LatLng(gcj[1], gcj[0]));
        LngLat waypoint = mapView.getAllLngLat().get(0);
        assertEquals(Flight.LONGITUDE, waypoint.getLongitude(), 1e-5);
        assertEquals(Flight.LATITUDE, waypoint.getLatitude(), 1e-5);

        mapView.movePlane(Flight.LONGITUDE, Flight.LATITUDE, 30);
        com.amap.api.maps.model.Marker plane = map.markers.stream().filter(marker -> marker.icon.resourceId == R.drawable.img_plane_location).findFirst().get();
        // The plane, given in WGS-84, is placed at the GCJ-02 latitude, and its rotateAngle keeps
        // the heading of 30 unchanged.
        assertEquals(gcj[1], plane.getPosition().latitude, 1e-9);
        assertEquals(30, plane.rotateAngle, 0);

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{100, 0, 0}).setTimestamp(1).build());
        // An orientation reading with azimuth 100 must leave the camera at bearing 190 and zoom
        // 17.
        assertEquals(190, map.getCameraPosition().bearing, 0);
        assertEquals(17, map.getCameraPosition().zoom, 0);
        // A location on the map shows the location source was activated and has reported at least
        // once.
        assertTrue(map.myLocation != null);
    }
}
