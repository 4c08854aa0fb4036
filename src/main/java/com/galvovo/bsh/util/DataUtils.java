/*
 * Parses frames from two kinds of device and passes fixed byte slices to an AnalysisListener, each
 * tagged with an integer key. visonGps and leWeiGps both choose a case from the byte at index 3,
 * rendered as hex text. Each case checks that the frame is long enough for the highest index it
 * reads before calling data, and a short frame or an unlisted type ends without any callback.
 * Nothing is kept between calls.
 */
package com.galvovo.bsh.util;

import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.utils.ETTool;
import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.ObjectUtils;

public class DataUtils {

    /**
     * Returns the instance held by SingletonHolder; the parsing methods are static and do not need
     * it.
     */
    public static DataUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static DataUtils INSTANCE = new DataUtils();
    }

    public static void visonGps(AnalysisListener onAnalysisListener, byte[] datas) {
        // Rejects frames shorter than 5 bytes, the minimum that holds the four leading bytes and
        // one trailing byte. This check also covers cases 01 and 05, which read only index 4.
        if (onAnalysisListener == null || datas == null || datas.length < 5) {
            return;
        }
        // The body drops the first four bytes and the last one. A 10-byte frame gives a 5-byte
        // body copied from indices 4 to 8, and a 5-byte frame gives an empty body.
        byte[] body = new byte[datas.length - 4 - 1];
        System.arraycopy(datas, 4, body, 0, body.length);
        // the message type is the fourth byte
        String type = ETTool.byte2HexStr(new byte[]{datas[3]});
        switch (type) {
            case "00":
                // The highest index read is 26, so at least 27 bytes are needed.
                if (datas.length < 27) {
                    break;
                }
                // Keys 215, 217 and 218 get two bytes here but one byte from leWeiGps, while 212
                // gets one byte here and two there, so a listener cannot assume a fixed length for
                // a key.
                onAnalysisListener.data(215, new byte[]{datas[4], datas[5]});
                onAnalysisListener.data(216, new byte[]{datas[6], datas[7]});
                onAnalysisListener.data(214, new byte[]{datas[8], datas[9], datas[10], datas[11], datas[12], datas[13], datas[14], datas[15]});
                onAnalysisListener.data(212, new byte[]{datas[16]});


                onAnalysisListener.data(219, new byte[]{datas[17], datas[18]});
                onAnalysisListener.data(193, new byte[]{datas[19], datas[20]});



                onAnalysisListener.data(192, new byte[]{datas[21], datas[22]});
                onAnalysisListener.data(218, new byte[]{datas[23], datas[24]});
                onAnalysisListener.data(217, new byte[]{datas[25], datas[26]});
                break;
            case "01":
                onAnalysisListener.data(209, new byte[]{datas[4]});
                break;
            case "02":
                onAnalysisListener.data(210, body);
                break;
            case "03":
                if (datas.length < 8) {
                    break;
                }
                // Four bytes from indices 4 to 7, hence the check for 8.
                onAnalysisListener.data(1001, new byte[]{datas[4], datas[5], datas[6], datas[7]});
                LogUtils.d("str" + ObjectUtils.bytesToHexString(datas));
                break;
            case "04":
                onAnalysisListener.data(1005, body);
                break;
            case "05":
                onAnalysisListener.data(2014, new byte[]{datas[4]});
                break;
            case "06":
                if (datas.length < 7) {
                    break;
                }
                onAnalysisListener.data(211, new byte[]{datas[4], datas[5], datas[6]});
                break;
        }
    }

    public static void leWeiGps(AnalysisListener onAnalysisListener, byte[] datas) {
        // Only the type byte is required up front; each case then checks its own length before
        // reading.
        if (onAnalysisListener == null || datas == null || datas.length < 4) {
            return;
        }
        String type = ETTool.byte2HexStr(new byte[]{datas[3]});
        switch (type) {
            // In this layout, A0, 6C, 6E, 76 and 92 each pass just the single byte at index 6.
            case "A0":
                if (datas.length < 7) {
                    break;
                }
                onAnalysisListener.data(209, new byte[]{datas[6]});
                break;
            case "64":
                // Only indices 22 to 25 are read, so 26 bytes are enough.
                if (datas.length < 26) {
                    break;
                }
                onAnalysisListener.data(4003, new byte[]{datas[22], datas[23], datas[24], datas[25]});
                break;
            case "65":
                // Reads indices 12 to 29 into eight slices, so 30 bytes are needed.
                if (datas.length < 30) {
                    break;
                }
                onAnalysisListener.data(4000, new byte[]{datas[12]});
                onAnalysisListener.data(4001, new byte[]{datas[13], datas[14]});
                onAnalysisListener.data(218, new byte[]{datas[15]});
                onAnalysisListener.data(4002, new byte[]{datas[16], datas[17]});
                onAnalysisListener.data(217, new byte[]{datas[18]});
                onAnalysisListener.data(212, new byte[]{datas[19],datas[20]});
                onAnalysisListener.data(214, new byte[]{datas[21], datas[22],datas[23],datas[24],datas[25],datas[26],datas[27],datas[28]});
                onAnalysisListener.data(215, new byte[]{datas[29]});
                break;
            case "6C":
                if (datas.length < 7) {
                    break;
                }
                onAnalysisListener.data(4005, new byte[]{datas[6]});
                break;
            case "6E":
                if (datas.length < 7) {
                    break;
                }
                onAnalysisListener.data(4006, new byte[]{datas[6]});
                break;
            case "75":
                if (datas.length < 12) {
                    break;
                }
                // Six bytes from indices 6 to 11, hence the check for 12.
                onAnalysisListener.data(4004, new byte[]{datas[6],datas[7],datas[8],datas[9],datas[10],datas[11]});
                break;
            case "76":
                if (datas.length < 7) {
                    break;
                }
                onAnalysisListener.data(4007, new byte[]{datas[6]});
                break;
            case "92":
                if (datas.length < 7) {
                    break;
                }
                onAnalysisListener.data(4008,new byte[]{datas[6]});
        }
    }

}
