/*
 * Converts dp to px, falling back to the app context when none is given.
 */
package com.android.baselibrary.utils;

import android.content.Context;

/**
 * 单位转换工具
 */
public final class ConvertUtils {

    private ConvertUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = (context != null ? context : Utils.getApp()).getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, so 5 dp at density 2.75 gives
        // 13.75 + 0.5, which is 14 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
