package com.ws.maplibrary.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 定位控制器: my location from the GPS provider.
 */
public class LocationUtils {

    private LocationManager locationManager;

    public LocationUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Updates go to the listener on the calling thread's looper, at most once a second.
     */
    @SuppressLint("MissingPermission")
    public void setLocationListener(LocationListener listener) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
    }

    public void removeLocationListener(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    /**
     * The distance in metres between two points given in degrees.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
