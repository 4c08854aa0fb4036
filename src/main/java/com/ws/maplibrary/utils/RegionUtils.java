package com.ws.maplibrary.utils;

import android.content.Context;

public class RegionUtils {

    /**
     * 判断是否为中文: the language of the context's locale is Chinese.
     */
    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
