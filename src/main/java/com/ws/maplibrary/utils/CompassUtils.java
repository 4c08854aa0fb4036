/*
 * Registers for the orientation sensor as soon as it is constructed and forwards each reading's
 * azimuth to the single listener set, until unbind unregisters it.
 */
package com.ws.maplibrary.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 指南针工具类: reports the azimuth of the orientation sensor from construction until unbind.
 */
public class CompassUtils implements SensorEventListener {

    private SensorManager sensorManager;
    private CompassListener compassListener;

    public CompassUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            // A device without this sensor gets no registration, so the listener is never called.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void setCompassListener(CompassListener compassListener) {
        this.compassListener = compassListener;
    }

    public void unbind() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive before a listener is set are dropped.
        if (compassListener != null) {
            // values[0] of the orientation sensor is the azimuth in degrees, from 0 to 360.
            compassListener.onOrientationChange(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface CompassListener {
        void onOrientationChange(float orientation);
    }
}
