// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// an icon, kept as its drawable resource.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
