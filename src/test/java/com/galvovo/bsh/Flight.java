package com.galvovo.bsh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import aircraft.Aircraft;

/**
 * The stand-in aircraft on the app's port, one for the whole run (protocol from -Daircraft,
 * lewei by default), and the app started beside it. Test classes touch it in @BeforeClass, so
 * that it listens before the first test's app opens its connection.
 */
public final class Flight {
    public static final double LATITUDE = 22.5431;
    public static final double LONGITUDE = 114.0579;
    public static final Aircraft AIRCRAFT = new Aircraft(!"vison".equals(System.getProperty("aircraft")), LATITUDE, LONGITUDE);

    static {
        try {
            AIRCRAFT.start(Aircraft.PORT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * MainActivity, resumed, with my location at the aircraft's and the frames of earlier tests
     * drained.
     */
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> false, 300);
        AIRCRAFT.frames.clear();
        return controller.get();
    }

    /**
     * Keeps the main looper going until the condition holds, failing after five seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition, 5000));
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * The next frame the aircraft receives with this command byte, keeping the main looper going.
     */
    public static byte[] nextFrame(int cmd) {
        byte[][] found = new byte[1][];
        waitFor(() -> {
            byte[] frame = AIRCRAFT.frames.poll();
            if (frame != null && (frame[3] & 0xff) == cmd) {
                found[0] = frame;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
