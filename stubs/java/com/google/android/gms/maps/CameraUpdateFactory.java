// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// the camera change that CustomMapView makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
