/*
 * Checks end to end that the aircraft's position reports move the aircraft marker onto the
 * aircraft's coordinates. The marker must land within 1e-6 degrees under either protocol, which
 * confirms that the byte order chosen from the frame's protocol reads both values correctly.
 */
package com.galvovo.bsh;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app started in its host: run it alone with
 * mvn test -Dtest=StartTest [-Daircraft=vison]
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startAircraft() {
        // Sends Robolectric's log, including the app's logged errors, to standard output during
        // the test.
        ShadowLog.stream = System.out;
        Flight.AIRCRAFT.frames.clear();
    }

    @Test
    public void theAircraftMarkerReachesTheAircraftsPosition() {
        MainActivity activity = Flight.start();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.mapView.getChildAt(0)).getMapAsync(googleMap -> map[0] = googleMap);
        // Waits a fixed three seconds rather than on a condition, so position reports have time to
        // arrive.
        Flight.waitFor(() -> false, 3000);
        // No taps were made, so the first marker is the aircraft's.
        Marker plane = map[0].markers.get(0);
        System.out.println("aircraft marker at " + plane.getPosition().latitude + ", " + plane.getPosition().longitude);
        assertEquals(Flight.LATITUDE, plane.getPosition().latitude, 1e-6);
        assertEquals(Flight.LONGITUDE, plane.getPosition().longitude, 1e-6);
        ShadowLog.stream = null;
    }
}
