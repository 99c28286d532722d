/*
 * Sets up a transparent status bar over the content and makes room for it in views. immersive
 * changes window flags and decor view visibility bits, and setPaddingSmart then pads a toolbar by
 * getStatusBarHeight. setStatusBarMode toggles dark status bar icons on API 23 and above. Both
 * visibility methods read the current flags and change only their own bits, so other flags on the
 * decor view are kept.
 */
package com.android.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：沉浸式、为 Toolbar 补状态栏高度、切换状态栏文字颜色。
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 沉浸式：内容延伸到状态栏下方，状态栏透明
     */
    public static void immersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag draws a scrim, so it is cleared. A transparent color is only
        // honored with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when bars change.
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * 沉浸式下为 view（一般是 Toolbar）增加状态栏高度的顶部内边距，固定高度时同时增加高度
     */
    public static void setPaddingSmart(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; wrap and match sizes grow from the padding alone. For
        // example, a 56 dp toolbar with a 24 dp bar becomes 80 dp tall with 24 dp more top
        // padding, and each further call adds the height again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param dark true：深色文字（浅色背景）；false：浅色文字
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23, so older versions return without changing
        // anything.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (dark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing only this bit keeps the layout flags set by immersive.
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the framework dimen by name, where 0 means it was not found. In that case 24 dp is
        // used, which is 72 px at density 3.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
    }
}
