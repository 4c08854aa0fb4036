// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// icons from drawable resources.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
