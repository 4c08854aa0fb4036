// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// the map's control settings, kept as they are set.
package com.amap.api.maps;

public class UiSettings {
    public boolean tiltGestures, rotateGestures, zoomControls, compass, myLocationButton, scaleControls;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}
