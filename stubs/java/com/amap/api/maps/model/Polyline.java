// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// a line the map keeps until it is removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Polyline {
    private final AMap map;
    public final List<LatLng> points;

    public Polyline(AMap map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
