// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// the source the map takes my location from.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener onLocationChangedListener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
