// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// an icon, kept as its drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
