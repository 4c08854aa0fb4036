/*
 * Builds binary command frames and sends each one through MyApplication's writeTCPCmd. Most frames
 * share one layout: three fixed header bytes, a command byte at index 3, a two-byte little-endian
 * payload length at indices 4 and 5, the payload, and a final byte holding the XOR of every byte
 * from index 3. planeCycleThread and planePointThread use a different layout: they start with 0xff
 * 0xfd and XOR from index 2. Methods that repeat a frame store their arguments in fields and start
 * a new thread on a runnable that reads those fields, so the fields must be set before that thread
 * starts.
 */
package com.galvovo.bsh.util;

import com.galvovo.bsh.app.MyApplication;

import java.util.ArrayList;

public class DataTransformUtils {

    /**
     * Inputs for pointThread, paired by index and set by flyPointData just before it starts the
     * thread.
     */
    private ArrayList<Double> pointArrayLat;
    private ArrayList<Double> pointArrayLon;
    private int pointHigh;
    /**
     * Inputs for cycleThread, set by cycleData. The thread reads them again on each of its eight
     * passes, so a new call while it runs changes the later frames.
     */
    private int cycleHigh;
    private int cycleRadius;
    private int cycleSpeed;
    private float cycleLat;
    private float cycleLon;
    /**
     * Static state shared by the two static runnables below; every caller in the process reads and
     * overwrites the same values.
     */
    private static int type;
    private static ArrayList<Double> latList;
    private static ArrayList<Double> lonList;
    private static double mLat1;
    private static double mLon1;
    private static double mLat2;
    private static double mLon2;
    private static double mLat3;
    private static double mLon3;
    private static float radiusf;
    private static boolean cycleFlag;
    private static boolean pointFlag;
    /**
     * Sends eight 8-byte frames 100 ms apart. The first four carry 0xff at index 6 and the last
     * four carry 0x00, and each frame holds radiusf as a big-endian 16-bit value at indices 4 and
     * 5.
     */
    static Runnable planeCycleThread = new Runnable() {

        @Override
        public void run() {
            for (int i = 1; i <= 8; i++) {
                if (i < 5) {
                    cycleFlag = true;
                } else {
                    cycleFlag = false;
                }
                byte[] bytes = new byte[8];
                bytes[0] = (byte) 0xff;
                bytes[1] = (byte) 0xfd;
                bytes[2] = 0x05;
                bytes[3] = 0x07;
                // The cast truncates toward zero and only the low 16 bits are kept: radiusf 300.7
                // becomes 300, which is 0x012C and goes out as 0x01 then 0x2C.
                int radius = (int) radiusf;
                bytes[4] = (byte) ((radius & 0xff00) >> 8);
                bytes[5] = (byte) ((radius & 0xff));
                if (!cycleFlag) {
                    bytes[6] = (byte)0X00;
                } else {
                    bytes[6] = (byte) 0Xff;
                }
                // XOR of indices 2 through 6; the two leading bytes are left out of the checksum.
                bytes[7] = (byte) (bytes[2] ^ bytes[3] ^ bytes[4] ^ bytes[5] ^ bytes[6]);
                MyApplication.getInstance().writeTCPCmd(bytes);
                try {
                    // An interrupted sleep only prints the trace, and the loop carries on to the
                    // next frame.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Sends eight 255-byte frames 100 ms apart, with the first four marked 0xff at index 253 and
     * the last four marked 0x00. The low byte of type sits at index 4, and every point from
     * latList and lonList is packed from index 5.
     */
    static Runnable planePointThread = new Runnable() {

        @Override
        public void run() {
            for (int i = 1; i <= 8; i++) {
                if (i < 5) {
                    pointFlag = true;
                } else {
                    pointFlag = false;
                }
                byte[] mBytes = new byte[255];
                mBytes[0] = (byte) 0xff;
                mBytes[1] = (byte) 0xfd;
                mBytes[2] = (byte) 0Xfc;
                mBytes[3] = (byte) 0x06;
                mBytes[4] = (byte) type;
                for (int i1 = 0; i1 < latList.size(); i1++) {
                    // Degrees are scaled by 1e7 and truncated toward zero, so plus or minus 180
                    // gives 1,800,000,000, which still fits in an int. For example, 22.5 becomes
                    // 225000000 (0x0D693A40) and is written big-endian as 0D 69 3A 40.
                    int lat = (int) (latList.get(i1) * 1e7);
                    int lon = (int) (lonList.get(i1) * 1e7);
                    // Each point takes 8 bytes, so point n starts at 5 + 8n. Thirty-one points
                    // fill indices 5 to 252 and end just before the flag byte, and any bytes after
                    // the last point stay zero.
                    int index = i1 * 8;
                    mBytes[5 + index] = (byte) ((lat & 0xff000000) >> 24);
                    mBytes[5 + index + 1] = (byte) ((lat & 0x00ff0000) >> 16);
                    mBytes[5 + index + 2] = (byte) ((lat & 0x0000ff00) >> 8);
                    mBytes[5 + index + 3] = (byte) (lat & 0x000000ff);
                    mBytes[5 + index + 4] = (byte) ((lon & 0xff000000) >> 24);
                    mBytes[5 + index + 5] = (byte) ((lon & 0x00ff0000) >> 16);
                    mBytes[5 + index + 6] = (byte) ((lon & 0x0000ff00) >> 8);
                    mBytes[5 + index + 7] = (byte) (lon & 0x000000ff);
                }
                if (!pointFlag) {
                    mBytes[253] = (byte) 0X00;
                } else {
                    mBytes[253] = (byte) 0Xff;
                }
                byte temp = (byte) 0x00;
                // The loop covers indices 2 to 254, but index 254 is still zero here, so the
                // result is the XOR of indices 2 to 253.
                for (int j = 2; j < mBytes.length; j++) {
                    temp ^= mBytes[j];
                }
                mBytes[254] = temp;
                MyApplication.getInstance().writeTCPCmd(mBytes);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private DataTransformUtils() {
    }

    public static DataTransformUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested class is initialised on the first getInstance call, so the instance is created
     * lazily, and class initialisation in the JVM guarantees it is created only once.
     */
    private static class SingletonHolder {
        private static DataTransformUtils INSTANCE = new DataTransformUtils();
    }

    /**
     * Reads bytes[0] as the high byte and bytes[1] as the low byte and needs at least two bytes.
     * For example, {0x01, 0x2C} gives 300, and {0xFF, 0xFE} gives -2 because the cast to short
     * keeps the sign bit.
     */
    public static short byte2Short(byte[] bytes) {
        short result;
        int high = (bytes[0] & 0xff) << 8;
        int low = bytes[1] & 0xff;
        result = (short) (high | low);
        return result;
    }

    /**
     * Same as byte2Short with the byte order reversed: bytes[0] is the low byte, so {0x2C, 0x01}
     * gives 300.
     */
    public static short byte2ShortBit(byte[] bytes) {
        short result;
        int high = (bytes[1] & 0xff) << 8;
        int low = bytes[0] & 0xff;
        result = (short) (high | low);
        return result;
    }

    /**
     * Stores the arguments in the static fields that planePointThread reads, then starts that
     * runnable on a new thread. The lists are referenced rather than copied, so they should not
     * change while the eight frames go out, and lons needs at least as many entries as lats.
     */
    public static void AdviceMoreFly(int mType, ArrayList<Double> lats, ArrayList<Double> lons) {
        type = mType;
        latList = lats;
        lonList = lons;
        new Thread(planePointThread).start();
    }


    /**
     * Stores the radius for planeCycleThread and starts it. The thread reads radiusf on each pass,
     * so a second call while it runs changes the remaining frames.
     */
    public static void planeCycle(float radius, boolean cycleFlag) {
        radiusf = radius;
        new Thread(planeCycleThread).start();
    }


    /**
     * Builds and sends one 8-byte frame on the calling thread, with payload length 1 at indices 4
     * and 5 and the low byte of type at index 6. For type 2 the checksum is 0x66 ^ 0x01 ^ 0x00 ^
     * 0x02 = 0x65.
     */
    public void calibration(int type) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x46;
        bytes[1] = 0x48;
        bytes[2] = 0x3c;
        bytes[3] = 0x66;
        bytes[4] = 0x01;
        bytes[5] = 0x00;
        bytes[6] = (byte) type;
        byte temp = 0x00;
        // The loop also reaches index 7, which is still zero at this point, so in effect it XORs
        // indices 3 to 6.
        for (int i = 3; i < bytes.length; i++) {
            byte b = (byte) (bytes[i] & 0xff);
            temp = (byte) (b ^ temp);
        }
        bytes[7] = temp;
        MyApplication.getInstance().writeTCPCmd(bytes);
    }


    /**
     * Uses the same 8-byte, one-value frame as calibration under its own command byte, carrying
     * the low byte of status.
     */
    public void lockData(int status) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x46;
        bytes[1] = 0x48;
        bytes[2] = 0x3c;
        bytes[3] = 0x67;
        bytes[4] = 0x01;
        bytes[5] = 0x00;
        bytes[6] = (byte) status;
        byte temp = 0x00;
        for (int i = 3; i < bytes.length; i++) {
            byte b = (byte) (bytes[i] & 0xff);
            temp = (byte) (b ^ temp);
        }
        bytes[7] = temp;
        MyApplication.getInstance().writeTCPCmd(bytes);
    }


    /**
     * Sent once, without a thread, in the same one-value layout.
     */
    public void flyDownData(int status) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x46;
        bytes[1] = 0x48;
        bytes[2] = 0x3c;
        bytes[3] = 0x68;
        bytes[4] = 0x01;
        bytes[5] = 0x00;
        bytes[6] = (byte) status;
        byte temp = 0x00;
        for (int i = 3; i < bytes.length; i++) {
            byte b = (byte) (bytes[i] & 0xff);
            temp = (byte) (b ^ temp);
        }
        bytes[7] = temp;
        MyApplication.getInstance().writeTCPCmd(bytes);

    }

    /**
     * pointThread takes the lists and the height once, when it starts, so a later call does not
     * change its frames. Both lists must be the same length, or lonList must be longer.
     */
    public void flyPointData(int type, ArrayList<Double> lats, ArrayList<Double> lons) {
        pointHigh = type;
        pointArrayLat = lats;
        pointArrayLon = lons;
        new Thread(pointThread).start();

    }

    /**
     * Sends eight identical frames back to back with no pause. The payload is a count byte
     * followed by 10 bytes per point: latitude and longitude as little-endian ints of degrees
     * times 1e7, then the height byte, then a fixed 0x02.
     */
    Runnable pointThread = new Runnable() {

        @Override
        public void run() {
            ArrayList<Double> pointArrayLat = DataTransformUtils.this.pointArrayLat;
            ArrayList<Double> pointArrayLon = DataTransformUtils.this.pointArrayLon;
            int pointHigh = DataTransformUtils.this.pointHigh;
            for (int i = 0; i < 8; i++) {
                // The payload length is one count byte plus 10 bytes per point. For 3 points it is
                // 31, so indices 4 and 5 hold 0x1F and 0x00, and the frame is 38 bytes long.
                int length = pointArrayLat.size() * 10 + 1;
                byte[] bytes = new byte[length + 7];
                bytes[0] = 0x46;
                bytes[1] = 0x48;
                bytes[2] = 0x3c;
                bytes[3] = 0x6c;
                bytes[4] = (byte) (length & 0xff);
                bytes[5] = (byte) ((length >> 8) & 0xff);
                // The count is a single byte, so it matches the list size only for lists of up to
                // 255 points.
                bytes[6] = (byte) pointArrayLat.size();
                for (int j = 0; j < pointArrayLat.size(); j++) {
                    int tempLat = (int) (pointArrayLat.get(j) * 1e7);
                    int tempLon = (int) (pointArrayLon.get(j) * 1e7);
                    int index = j * 10;
                    // Little-endian here, unlike planePointThread: 22.5 degrees (0x0D693A40) goes
                    // out as 40 3A 69 0D.
                    bytes[7 + index] = (byte) (tempLat & 0x000000ff);
                    bytes[7 + index + 1] = (byte) ((tempLat & 0x0000ff00) >> 8);
                    bytes[7 + index + 2] = (byte) ((tempLat & 0x00ff0000) >> 16);
                    bytes[7 + index + 3] = (byte) ((tempLat & 0xff000000) >> 24);
                    bytes[7 + index + 4] = (byte) (tempLon & 0x000000ff);
                    bytes[7 + index + 5] = (byte) ((tempLon & 0x0000ff00) >> 8);
                    bytes[7 + index + 6] = (byte) ((tempLon & 0x00ff0000) >> 16);
                    bytes[7 + index + 7] = (byte) ((tempLon & 0xff000000) >> 24);
                    bytes[7 + index + 8] = (byte) pointHigh;
                    bytes[7 + index + 9] = (byte) 0x02;
                }
                byte temp = 0x00;
                for (int j = 3; j < bytes.length; j++) {
                    byte b = (byte) (bytes[j] & 0xff);
                    temp = (byte) (b ^ temp);
                }
                // length + 6 is the last index of the array, the same slot the XOR loop passed
                // over while it was still zero.
                bytes[length + 6] = temp;
                MyApplication.getInstance().writeTCPCmd(bytes);
            }
        }
    };


    /**
     * Starts hoverThread on a new thread and returns immediately.
     */
    public void hoverData() {
        new Thread(hoverThread).start();
    }

    /**
     * Sends the same 8-byte frame eight times back to back, with the fixed value 0x01. Its
     * checksum is 0x69 ^ 0x01 ^ 0x00 ^ 0x01 = 0x69.
     */
    static Runnable hoverThread = new Runnable() {

        @Override
        public void run() {
            for (int i = 0; i < 8; i++) {
                byte[] bytes = new byte[8];
                bytes[0] = 0x46;
                bytes[1] = 0x48;
                bytes[2] = 0x3c;
                bytes[3] = 0x69;
                bytes[4] = 0x01;
                bytes[5] = 0x00;
                bytes[6] = 0x01;
                byte temp = 0x00;
                for (int j = 3; j < bytes.length; j++) {
                    byte b = (byte) (bytes[j] & 0xff);
                    temp = (byte) (b ^ temp);
                }
                bytes[7] = temp;
                MyApplication.getInstance().writeTCPCmd(bytes);
            }
        }
    };


    /**
     * Stores the circle settings in the fields that cycleThread reads and starts it. high, radius
     * and speed each travel as a single byte, so only their low eight bits are sent; for example,
     * 300 goes out as 44.
     */
    public void cycleData(int high, int radius, int speed, float lat, float lon
    ) {
        cycleHigh = high;
        cycleRadius = radius;
        cycleSpeed = speed;
        cycleLat = lat;
        cycleLon = lon;
        new Thread(cycleThread).start();
    }

    /**
     * Builds an 18-byte frame, with six header and length bytes, an 11-byte payload and the
     * checksum at index 17, and sends it eight times back to back.
     */
    Runnable cycleThread = new Runnable() {

        @Override
        public void run() {
            for (int i = 0; i < 8; i++) {
                byte[] bytes = new byte[18];
                bytes[0] = 0x46;
                bytes[1] = 0x48;
                bytes[2] = 0x3c;
                bytes[3] = 0x6e;
                // Payload length of 11: height, radius and speed as one byte each, then latitude
                // and longitude as little-endian ints of degrees times 1e7.
                bytes[4] = 0x0b;
                bytes[5] = 0x00;
                bytes[6] = (byte) cycleHigh;
                bytes[7] = (byte) cycleRadius;
                bytes[8] = (byte) cycleSpeed;
                int lat = (int) (cycleLat * 1e7f);
                int lon = (int) (cycleLon * 1e7f);

                bytes[9] = (byte) (lat & 0x000000ff);
                bytes[10] = (byte) ((lat & 0x0000ff00) >> 8);
                bytes[11] = (byte) ((lat & 0x00ff0000) >> 16);
                bytes[12] = (byte) ((lat & 0xff000000) >> 24);
                bytes[13] = (byte) (lon & 0x000000ff);
                bytes[14] = (byte) ((lon & 0x0000ff00) >> 8);
                bytes[15] = (byte) ((lon & 0x00ff0000) >> 16);
                bytes[16] = (byte) ((lon & 0xff000000) >> 24);
                byte temp = 0x00;
                for (int j = 3; j < bytes.length; j++) {
                    byte b = (byte) (bytes[j] & 0xff);
                    temp = (byte) (b ^ temp);
                }
                bytes[17] = temp;
                MyApplication.getInstance().writeTCPCmd(bytes);
            }
        }
    };

    /**
     * Sends one 8-byte frame on the calling thread, with the fixed value 0x03 as its only payload
     * byte.
     */
    public void getPointParam() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x46;
        bytes[1] = 0x48;
        bytes[2] = 0x3c;
        bytes[3] = 0x75;
        bytes[4] = 0x01;
        bytes[5] = 0x00;
        bytes[6] = 0x03;
        byte temp = 0x00;
        for (int j = 3; j < bytes.length; j++) {
            byte b = (byte) (bytes[j] & 0xff);
            temp ^= b;
        }
        bytes[7] = temp;
        MyApplication.getInstance().writeTCPCmd(bytes);
    }

    /**
     * The payload is 7 bytes: the fixed 0x03, then distance, high and returnHigh as little-endian
     * 16-bit values. For example, distance 500 (0x01F4) goes out as F4 01, and any bits above 16
     * are dropped.
     */
    public void pointParam(int distance, int high, int returnHigh) {
        byte[] bytes = new byte[14];
        bytes[0] = 0x46;
        bytes[1] = 0x48;
        bytes[2] = 0x3c;
        bytes[3] = 0x76;
        bytes[4] = 0x07;
        bytes[5] = 0x00;
        bytes[6] = 0x03;
        bytes[7] = (byte) (distance & 0xff);
        bytes[8] = (byte) ((distance >> 8) & 0xff);
        bytes[9] = (byte) (high & 0xff);
        bytes[10] = (byte) ((high >> 8) & 0xff);
        bytes[11] = (byte) (returnHigh & 0xff);
        bytes[12] = (byte) ((returnHigh >> 8) & 0xff);
        byte temp = 0x00;
        for (int j = 3; j < bytes.length; j++) {
            byte b = (byte) (bytes[j] & 0xff);
            temp ^= b;
        }
        bytes[13] = temp;
        MyApplication.getInstance().writeTCPCmd(bytes);
    }

    /**
     * Uses the same one-value frame as lockData and sends the low byte of nightMode.
     */
    public void nightMode(int nightMode) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x46;
        bytes[1] = 0x48;
        bytes[2] = 0x3c;
        bytes[3] = (byte) 0x92;
        bytes[4] = 0x01;
        bytes[5] = 0x00;
        bytes[6] = (byte) nightMode;
        byte temp = 0x00;
        for (int i = 3; i < bytes.length; i++) {
            byte b = (byte) (bytes[i] & 0xff);
            temp = (byte) (b ^ temp);
        }
        bytes[7] = temp;
        MyApplication.getInstance().writeTCPCmd(bytes);
    }

    /**
     * Returns the upper nibble as 0 to 15. Masking before the shift drops the sign bits that
     * widening a negative byte adds, so 0xA7 gives 10 rather than a negative number.
     */
    public static int getHigh4(byte data) {
        return ((data & 0Xf0) >> 4);
    }

    /**
     * Returns the lower nibble; 0xA7 gives 7.
     */
    public static int getLow4(byte data) {
        return ((data & 0X0f));
    }
}
