// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// how my location is shown.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public BitmapDescriptor icon;
    public int strokeColor, radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
