/*
 * Calls each command builder and checks, as hex, the exact bytes the aircraft receives;
 * Flight.nextFrame skips frames with other command bytes. Lewei frames are 46 48 3C, the command,
 * a little-endian body length, the body and a checksum, while FF FD frames carry one length byte.
 * Repeated commands are consumed one frame per call.
 */
package com.galvovo.bsh.util;

import static org.junit.Assert.assertEquals;

import com.galvovo.bsh.Flight;
import com.vison.baselibrary.utils.ETTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;


/**
 * Each command as the stand-in aircraft receives it through MyApplication's connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTransformUtilsTest {

    @BeforeClass
    public static void startAircraft() {
        Flight.AIRCRAFT.frames.clear();
    }

    private static String next(int cmd) {
        return ETTool.byte2HexStr(Flight.nextFrame(cmd));
    }

    @Test
    public void singleFrameCommandCarriesItsStatusAndChecksum() {
        DataTransformUtils.getInstance().lockData(1);
        // Body 01 is the value passed in, the same frame the unlock slide sends.
        assertEquals("46483C6701000167", next(0x67));
        DataTransformUtils.getInstance().getPointParam();
        assertEquals("46483C7501000377", next(0x75));
    }

    @Test
    public void pointParamSendsThreeLittleEndianShorts() {
        // 300 = 0x012C goes out as 2C 01, followed by 64 00 for 100 and 1E 00 for 30, after a
        // leading 03, for a length of 7.
        DataTransformUtils.getInstance().pointParam(300, 100, 30);
        assertEquals("46483C760700032C0164001E0025", next(0x76));
    }

    @Test
    public void flyPointDataSendsEachPointEightTimes() {
        DataTransformUtils.getInstance().flyPointData(100,
                new ArrayList<>(Arrays.asList(22.5431, 22.5440)), new ArrayList<>(Arrays.asList(114.0579, 114.0590)));
        for (int i = 0; i < 8; i++) {
            assertEquals("46483C6C150002D8CD6F0DB8DAFB43640200F16F0DB005FC4364024F", next(0x6C));
        }
    }

    @Test
    public void cycleDataSendsHeightRadiusSpeedAndCentre() {
        // Height is 1E, radius 32 and speed 05, then 22.5 as 225000000 = 0x0D693A40, sent as 40 3A
        // 69 0D, and 114 as 00 05 F3 43.
        DataTransformUtils.getInstance().cycleData(30, 50, 5, 22.5f, 114f);
        for (int i = 0; i < 8; i++) {
            assertEquals("46483C6E0B001E3205403A690D0005F343E7", next(0x6E));
        }
    }

    @Test
    public void adviceMoreFlyFlagsTheFirstFourOfEightFrames() {
        // Length byte FC = 252 gives a 255-byte frame: altitude 1E, then latitude 0D 6F CD D8
        // big-endian. Byte 253 is FF in the first four frames and 00 after, which changes the
        // checksum at 254.
        DataTransformUtils.AdviceMoreFly(30, new ArrayList<>(Arrays.asList(22.5431)), new ArrayList<>(Arrays.asList(114.0579)));
        for (int i = 0; i < 8; i++) {
            byte[] frame = Flight.nextFrame(0x06);
            assertEquals(255, frame.length);
            assertEquals("FFFDFC061E0D6FCDD843FBDAB8", ETTool.byte2HexStr(Arrays.copyOf(frame, 13)));
            assertEquals(i < 4 ? (byte) 0xFF : 0, frame[253]);
            assertEquals(i < 4 ? (byte) 0xB6 : (byte) 0x49, frame[254]);
        }
    }

    @Test
    public void planeCycleSendsTheRadiusHighByteFirst() {
        // 300.7 drops its fraction to 300 = 01 2C, high byte first, and the flag after it is FF
        // for four frames and then 00.
        DataTransformUtils.planeCycle(300.7f, true);
        for (int i = 0; i < 8; i++) {
            assertEquals(i < 4 ? "FFFD0507012CFFD0" : "FFFD0507012C002F", next(0x07));
        }
    }
}
