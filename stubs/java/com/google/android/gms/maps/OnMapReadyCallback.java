// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
