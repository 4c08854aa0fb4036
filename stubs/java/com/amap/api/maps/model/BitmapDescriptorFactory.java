// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// icons from drawable resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
