/*
 * Shows toasts from any thread. show drops empty messages, shows the toast directly on the main
 * thread, and from any other thread posts it to a main-looper Handler. showNow cancels the last
 * toast kept in sToast before making a new one with the application context, so rapid calls
 * replace each other instead of queuing.
 */
package com.android.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具：使用 Application Context，可在任意线程调用，新的提示会替换正在显示的提示。
 */
public final class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts are created on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Touched only in showNow, which always runs on the main thread, so it needs no lock.
     */
    private static Toast sToast;

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 显示短时 Toast
     */
    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长时 Toast
     */
    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, duration);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg, duration);
                }
            });
        }
    }

    private static void showNow(String msg, int duration) {
        if (sToast != null) {
            // Cancelling first keeps older toasts from staying on screen ahead of the new one.
            sToast.cancel();
        }
        sToast = Toast.makeText(Utils.getApp(), msg, duration);
        sToast.show();
    }
}
