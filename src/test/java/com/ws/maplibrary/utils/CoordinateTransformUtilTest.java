/*
 * Checks the WGS-84 to GCJ-02 shift at a point in Beijing and back, that a point in London passes
 * through unchanged, and the 500 m rule of getDistance.
 */
package com.ws.maplibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateTransformUtilTest {

    @Test
    public void chinaIsShiftedAndBackAndTheRestIsNot() {
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(116.397128, 39.916527);
        assertEquals(116.403370, gcj[0], 1e-5);
        assertEquals(39.917931, gcj[1], 1e-5);
        double[] wgs = CoordinateTransformUtil.gcj02towgs84(gcj[0], gcj[1]);
        // The round trip is checked only to 2e-5 degrees, twice the tolerance of the forward
        // shift, since the way back need not land exactly on the start.
        assertEquals(116.397128, wgs[0], 2e-5);
        assertEquals(39.916527, wgs[1], 2e-5);
        // A tolerance of 0 requires that a point outside China comes back exactly as given.
        assertArrayEquals(new double[]{-0.1276, 51.5072}, CoordinateTransformUtil.wgs84togcj02(-0.1276, 51.5072), 0);
    }

    @Test
    public void waypointsWithin500Metres() {
        // 0.004 degrees of latitude are about 445 m, 0.005 about 556 m.
        assertTrue(CoordinateTransformUtil.getDistance(114.0579, 22.5431, 114.0579, 22.5471));
        // getDistance returns a yes or no for being within 500 m, not a distance.
        assertFalse(CoordinateTransformUtil.getDistance(114.0579, 22.5431, 114.0579, 22.5481));
    }
}
