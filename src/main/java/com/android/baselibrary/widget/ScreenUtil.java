/*
 * Reads pixel heights from the default display of the window service: the usable height, and the
 * gap between the real and usable heights that getBottomStatusHeight reports. Both public methods
 * go through getDisplay and fill fresh DisplayMetrics objects, so each call reads the current
 * display state.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 屏幕可用高度（不含底部虚拟导航栏），px
     */
    public static int getScreenHeightPx(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getDisplay(context).getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 底部虚拟导航栏高度：屏幕真实高度 - 可用高度，px
     */
    public static int getBottomStatusHeight(Context context) {
        Display display = getDisplay(context);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Clamped at zero so a usable height larger than the real one never yields a negative
        // value; e.g. 2340 real minus 2210 usable gives 130.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
