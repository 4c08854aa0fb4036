// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// a point in GCJ-02 degrees.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
