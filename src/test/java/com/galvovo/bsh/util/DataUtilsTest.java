/*
 * Feeds hand-built frames to DataUtils and records the keys and bodies it hands the listener. The
 * tests check which byte range each key receives and that short frames produce no callback.
 */
package com.galvovo.bsh.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vison.baselibrary.listeners.AnalysisListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    /**
     * Keeps callbacks in arrival order, and a repeated key overwrites its earlier body.
     */
    private final Map<Integer, byte[]> keys = new LinkedHashMap<>();
    private final AnalysisListener listener = keys::put;

    /**
     * Every byte not set by head equals its index, so a body's values show where it was cut from.
     */
    private static byte[] frame(int length, int... head) {
        byte[] frame = new byte[length];
        for (int i = 0; i < length; i++) {
            frame[i] = (byte) (i < head.length ? head[i] : i);
        }
        return frame;
    }

    @Test
    public void visonFramesGiveTheirKeys() {
        // A 28-byte frame (length byte 25 plus 3) of type 0x00 gives nine keys, in this order.
        DataUtils.visonGps(listener, frame(28, 0xFF, 0xFD, 25, 0x00));
        assertEquals(Arrays.asList(215, 216, 214, 212, 219, 193, 192, 218, 217), Arrays.asList(keys.keySet().toArray()));
        assertArrayEquals(new byte[]{8, 9, 10, 11, 12, 13, 14, 15}, keys.get(214));
        assertArrayEquals(new byte[]{25, 26}, keys.get(217));
        keys.clear();
        // The night reply's body runs from index 4 to the byte before the checksum.
        DataUtils.visonGps(listener, new byte[]{(byte) 0xFF, (byte) 0xFD, 4, 2, 0, 1, 7});
        assertArrayEquals(new byte[]{0, 1}, keys.get(210));
    }

    @Test
    public void leWeiFramesGiveTheirKeys() {
        DataUtils.leWeiGps(listener, frame(31, 0x46, 0x48, 0x3C, 0x65));
        assertArrayEquals(new byte[]{21, 22, 23, 24, 25, 26, 27, 28}, keys.get(214));
        assertArrayEquals(new byte[]{29}, keys.get(215));
        // Command 0x75 gives 4004, the limits MainActivity stores, from indices 6 to 11.
        DataUtils.leWeiGps(listener, frame(13, 0x46, 0x48, 0x3C, 0x75));
        assertArrayEquals(new byte[]{6, 7, 8, 9, 10, 11}, keys.get(4004));
        // Command bytes with letters match upper-case case labels.
        DataUtils.leWeiGps(listener, frame(8, 0x46, 0x48, 0x3C, 0x6C));
        assertArrayEquals(new byte[]{6}, keys.get(4005));
    }

    @Test
    public void tooShortFramesGiveNoCallback() {
        // Each frame is two bytes shorter than its working counterpart above (26 against 28, 29
        // against 31, 11 against 13), or is a bare 4-byte FF FD frame, and none of them calls
        // back.
        DataUtils.visonGps(listener, frame(26, 0xFF, 0xFD, 23, 0x00));
        DataUtils.visonGps(listener, frame(4, 0xFF, 0xFD, 1, 0x01));
        DataUtils.leWeiGps(listener, frame(29, 0x46, 0x48, 0x3C, 0x65));
        DataUtils.leWeiGps(listener, frame(11, 0x46, 0x48, 0x3C, 0x75));
        assertTrue(keys.isEmpty());
    }
}
