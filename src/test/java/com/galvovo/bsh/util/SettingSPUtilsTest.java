/*
 * Checks that SettingSPUtils reports fixed defaults on an empty store, and that values set through
 * one instance are read back by a new instance over the same context. It also checks that the
 * values land in the "fly_param" preferences file.
 */
package com.galvovo.bsh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingSPUtilsTest {

    @Test
    public void defaultsUntilSetThenTheStoredValues() {
        Context context = RuntimeEnvironment.getApplication();
        SettingSPUtils settings = new SettingSPUtils(context);
        assertTrue(settings.isVNovice());
        assertFalse(settings.isVNight());
        assertEquals(30, settings.getVDistance());
        assertEquals(25, settings.getVReturn());
        assertEquals(100, settings.getbHigh());
        assertEquals(200, settings.getbDistance());

        // setVNovice reports success as a boolean, which must be true here. The other setters'
        // results go unchecked.
        assertTrue(settings.setVNovice(false));
        settings.setVNight(true);
        settings.setVAltitude(80);
        settings.setbDistance((short) 650);
        // A second instance has no in-memory state of its own, so these reads only pass if the
        // setters wrote the values through to shared preferences.
        SettingSPUtils reopened = new SettingSPUtils(context);
        assertFalse(reopened.isVNovice());
        assertTrue(reopened.isVNight());
        assertEquals(80, reopened.getVAltitude());
        assertEquals(650, reopened.getbDistance());
        // The short given to setbDistance is stored as an int under "b_distance", so reading it
        // straight from the preferences gives 650.
        assertEquals(650, context.getSharedPreferences("fly_param", Context.MODE_PRIVATE).getInt("b_distance", 0));
    }
}
