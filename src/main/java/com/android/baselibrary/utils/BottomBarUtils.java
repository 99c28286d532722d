/*
 * Reports whether a navigation bar is showing. It first looks for the system navigation bar
 * background among the decor view's direct children. If none is found, it compares the real
 * display size with the usable size.
 */
package com.android.baselibrary.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部虚拟导航栏工具
 */
public final class BottomBarUtils {

    private BottomBarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 当前界面是否显示了底部导航栏
     */
    public static boolean isShowNavBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) decorView;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                // When the view is found, its answer is final: it must be visible and laid out
                // with a height above zero, so a call made before layout returns false.
                if (child.getId() != View.NO_ID && child.getId() == android.R.id.navigationBarBackground) {
                    return child.getVisibility() == View.VISIBLE && child.getHeight() > 0;
                }
            }
        }
        // 没有导航栏背景 View 时，比较屏幕真实尺寸与可用尺寸
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // For example, a real height of 2340 and a usable height of 2208 mean a bar takes 132 px;
        // the x check covers a bar along the side.
        return realSize.y > size.y || realSize.x > size.x;
    }
}
