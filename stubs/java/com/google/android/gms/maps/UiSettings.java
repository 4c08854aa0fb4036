// Stand-in for Google Maps (com.google.android.gms.maps), whose renderer lives in the Play services app:
// the map's control settings, kept as they are set.
package com.google.android.gms.maps;

/**
 * Each setter only stores its flag. All flags start false, unlike Google Maps, which enables
 * gestures by default.
 */
public class UiSettings {
    public boolean zoomControls, compass, myLocationButton, mapToolbar;
    public boolean scrollGestures, zoomGestures, tiltGestures, rotateGestures;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = tiltGestures = rotateGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
