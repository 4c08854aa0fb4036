// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// a line the map keeps until it is removed.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public class Polyline {
    private final GoogleMap map;
    public final List<LatLng> points;

    public Polyline(GoogleMap map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
