/*
 * Screen width and dp conversion helpers; a null context falls back to Utils.getApp.
 */
package com.android.baselibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸相关工具
 */
public final class DisplayUtil {

    private DisplayUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = (context != null ? context : Utils.getApp()).getResources().getDisplayMetrics();
        // Read from the current display metrics, so the value changes with orientation.
        return dm.widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        // Delegates to ConvertUtils, so both classes round the same way.
        return ConvertUtils.dp2px(context, dpValue);
    }
}
