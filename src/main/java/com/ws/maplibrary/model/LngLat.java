/*
 * Holds one point as longitude and latitude; the constructor takes longitude first, so swapped
 * arguments silently swap the axes.
 */
package com.ws.maplibrary.model;

/**
 * 经纬度: a point in degrees.
 */
public class LngLat {

    private double longitude;
    private double latitude;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
