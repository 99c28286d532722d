/*
 * Focuses a view and asks the input method to show the keyboard, retrying once after 100 ms if the
 * first request fails.
 */
package com.android.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 让 view 获取焦点并弹出软键盘
     */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        // Focus flags are forced so even a view that is not focusable in its layout can take
        // focus, which showSoftInput needs.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (!imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
            // 窗口还没拿到焦点时会失败，稍后再试一次
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        }
    }
}
