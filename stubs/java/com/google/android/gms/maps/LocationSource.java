// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// the source the map takes my location from.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener onLocationChangedListener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
