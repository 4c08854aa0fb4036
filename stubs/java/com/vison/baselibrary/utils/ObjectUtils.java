// Stand-in for the object helper of the outside library com.vison.baselibrary, which no registry serves.
package com.vison.baselibrary.utils;

public class ObjectUtils {

    public static String bytesToHexString(byte[] bytes) {
        return ETTool.byte2HexStr(bytes);
    }
}
