/*
 * Loads a drawable resource and sets its bounds to its intrinsic size.
 * TextView.setCompoundDrawables draws with the bounds already set, so the drawable needs them
 * first.
 */
package com.android.baselibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * UI 相关工具
 */
public final class UIUtils {

    private UIUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取设置好边界的 Drawable，可直接用于 TextView.setCompoundDrawables
     */
    public static Drawable getCompoundDrawables(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // ContextCompat.getDrawable can return null, and then null is returned unchanged.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
