// Stand-in for the hex helper of the outside library com.vison.baselibrary, which no registry serves.
package com.vison.baselibrary.utils;

import java.util.Arrays;

public class ETTool {

    /**
     * Upper-case hex, two digits a byte, no separators: {0x6c, 0x0a} gives "6C0A".
     */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * The first len bytes, as byte2HexStr writes them.
     */
    public static String BytesToHexString(byte[] bytes, int len) {
        return byte2HexStr(Arrays.copyOf(bytes, len));
    }
}
