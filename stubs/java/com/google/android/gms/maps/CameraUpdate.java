// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// the camera position that moveCamera moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
