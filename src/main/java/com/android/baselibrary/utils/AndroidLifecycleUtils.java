/*
 * Decides whether Glide may load into a context. It unwraps ContextWrapper layers until it reaches
 * an Activity and refuses only when that Activity is destroyed or finishing. A null context gives
 * false, and a context with no Activity underneath gives true.
 */
package com.android.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 判断当前界面是否还能加载图片（Activity 已销毁或正在结束时 Glide 不能再发起/恢复请求）
 */
public final class AndroidLifecycleUtils {

    private AndroidLifecycleUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        Context ctx = context;
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            Context base = ((ContextWrapper) ctx).getBaseContext();
            // Stops if a wrapper returns itself as its base, which would otherwise loop forever.
            if (base == ctx) {
                break;
            }
            ctx = base;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
