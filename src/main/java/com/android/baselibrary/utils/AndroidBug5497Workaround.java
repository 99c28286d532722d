/*
 * Works around full-screen windows that do not resize for the soft keyboard. It watches global
 * layout on the first child of the content view and sets that child's height by hand. On each
 * layout pass it compares the bottom of the visible window frame with the last one seen. When the
 * bottom changes, a gap of more than a quarter of the root height is taken as an open keyboard and
 * the child is cut to end at the visible bottom; otherwise its original layout height is restored.
 */
package com.android.baselibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 修复全屏/沉浸式界面弹出软键盘时 adjustResize 不生效的问题（Android issue 5497）：
 * 键盘弹出时把内容的高度限制在键盘上方的可见区域内，键盘收起时恢复。
 * 用法：{@code AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))}
 */
public final class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final int mOriginalHeight;
    /**
     * The last visible-frame bottom handled; it starts at 0, so the first layout pass does the
     * resize check.
     */
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        // Without a child to resize, nothing is done and no listener is added.
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) {
            return;
        }
        // The new instance stays reachable through the layout listener its constructor registers.
        new AndroidBug5497Workaround(((ViewGroup) content).getChildAt(0));
    }

    private AndroidBug5497Workaround(View childOfContent) {
        mChildOfContent = childOfContent;
        ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
        mOriginalHeight = lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
        if (lp == null) {
            return;
        }
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableBottom = r.bottom;
        // Layout passes fire often, and requestLayout below triggers another one, so an unchanged
        // frame returns early.
        if (usableBottom == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableBottom;
        int rootHeight = mChildOfContent.getRootView().getHeight();
        int keyboardHeight = rootHeight - usableBottom;
        int newHeight;
        // For example, a root of 2000 px and a visible bottom of 1200 px give 800 px, which is
        // above 500, so the keyboard counts as open.
        if (rootHeight > 0 && keyboardHeight > rootHeight / 4) {
            // 键盘弹出：内容底部对齐键盘顶部
            int[] location = new int[2];
            mChildOfContent.getLocationOnScreen(location);
            // The child's top on screen is subtracted, so a top at 100 px with a bottom of 1200 px
            // gives a height of 1100; the result is clamped at 0.
            newHeight = Math.max(0, usableBottom - location[1]);
        } else {
            // 键盘收起：恢复原来的高度
            newHeight = mOriginalHeight;
        }
        if (lp.height != newHeight) {
            lp.height = newHeight;
            mChildOfContent.requestLayout();
        }
    }
}
