/*
 * Builds a message bar in code, attaches it to the top of a content FrameLayout, and removes it
 * after a timeout or on request. make resolves the parent through findSuitableParent, and the
 * chained setters adjust color, callback and icons. show then adds the view, starts any animated
 * icons and posts mTimeout on the main-thread handler. Both the timeout and dismiss go through
 * dispatchDismiss, which uses mShown as a guard, so the view is removed and onDismissed fires once
 * per show.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * 从顶部显示的 Snackbar：一条加在内容区（android.R.id.content）顶部的提示条，
 * 到时自动消失（LENGTH_INDEFINITE 除外）。
 */
public final class TSnackbar {

    /** 一直显示，直到 dismiss() */
    public static final int LENGTH_INDEFINITE = -2;
    /**
     * These are duration codes, not milliseconds: durationMs maps LENGTH_SHORT to 1500 ms and
     * LENGTH_LONG to 2750 ms, and takes any positive value as milliseconds.
     */
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    /**
     * ARGB colors; COLOR_DEFAULT stays in place until setPromptThemBackground picks one of the
     * three prompt colors.
     */
    private static final int COLOR_DEFAULT = 0xFF323232;
    private static final int COLOR_SUCCESS = 0xFF4CAF50;
    private static final int COLOR_ERROR = 0xFFF44336;
    private static final int COLOR_WARNING = 0xFFFF9800;

    /**
     * 显示/消失回调
     */
    public abstract static class Callback {
        /**
         * Event codes passed to onDismissed; this class itself only sends DISMISS_EVENT_TIMEOUT
         * and DISMISS_EVENT_MANUAL.
         */
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        /** 到时自动消失 */
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        /** 调用 dismiss() */
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(TSnackbar snackbar, int event) {
        }

        public void onShown(TSnackbar snackbar) {
        }
    }

    /**
     * Shared by all instances and bound to the main looper, so the timeout runs on the UI thread
     * that owns the view; removeCallbacks with mTimeout cancels only this instance's pending
     * runnable.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final FrameLayout mParent;
    private final Context mContext;
    private final LinearLayout mView;
    private final TextView mMessageView;
    private final int mDuration;
    private Callback mCallback;
    /**
     * True between show and dispatchDismiss; it stops both from running twice and decides whether
     * icons added later start animating right away.
     */
    private boolean mShown;

    /**
     * Kept as a field so dispatchDismiss can cancel this exact Runnable instance with
     * removeCallbacks.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private TSnackbar(FrameLayout parent, CharSequence text, int duration) {
        mParent = parent;
        mContext = parent.getContext();
        mDuration = duration;

        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(COLOR_DEFAULT);
        mView.setClickable(true);
        // An elevation of 6 dp draws a shadow and keeps the bar above siblings with lower
        // elevation in the parent FrameLayout.
        ViewCompat.setElevation(mView, dp(6));

        mMessageView = new TextView(mContext);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setMaxLines(2);
        mMessageView.setEllipsize(TextUtils.TruncateAt.END);
        mMessageView.setGravity(Gravity.CENTER_VERTICAL);
        mMessageView.setText(text);
        // Zero width with weight 1 makes the message fill the row's width; text longer than two
        // lines is cut with an ellipsis at the end.
        mView.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Sets the base padding of 16 dp sides and 12 dp top and bottom; show recomputes the top
        // once the parent's screen position is known.
        setTopInset(0);
    }

    /**
     * @param view     用来寻找父布局的 View（可以是根布局）
     * @param duration LENGTH_SHORT、LENGTH_LONG、LENGTH_INDEFINITE 或毫秒数
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = findSuitableParent(view);
        // Throws instead of returning null, so callers always get a snackbar that has a parent.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new TSnackbar(parent, text, duration);
    }

    /**
     * 同 Snackbar：取内容区 FrameLayout（android.R.id.content），找不到时取最外层的 FrameLayout
     */
    private static FrameLayout findSuitableParent(View view) {
        // A ViewGroup argument may contain the content frame, so it is searched downward first; a
        // plain View goes straight to the upward walk.
        if (view instanceof ViewGroup) {
            // 传入的是根布局（DecorView）时向下找内容区
            View content = view.findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                return (FrameLayout) content;
            }
        }
        FrameLayout fallback = null;
        // Walks up the parent chain. A FrameLayout with the content id is returned at once;
        // otherwise the last FrameLayout seen, which is the outermost one, is kept as the
        // fallback. The result is null if no FrameLayout lies on the path to the root.
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (FrameLayout) view;
                }
                fallback = (FrameLayout) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    /**
     * 按提示类型设置背景色
     */
    public TSnackbar setPromptThemBackground(Prompt prompt) {
        // A null prompt matches no branch and restores COLOR_DEFAULT.
        int color = COLOR_DEFAULT;
        if (prompt == Prompt.SUCCESS) {
            color = COLOR_SUCCESS;
        } else if (prompt == Prompt.ERROR) {
            color = COLOR_ERROR;
        } else if (prompt == Prompt.WARNING) {
            color = COLOR_WARNING;
        }
        mView.setBackgroundColor(color);
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * 在文字左侧和/或右侧加一个加载图标（帧动画会在显示时播放）
     */
    public TSnackbar addIconProgressLoading(int resId, boolean left, boolean right) {
        // A resId of 0 makes loadIcon return null, so that side gets no drawable; each call
        // replaces both sides, so a side passed as false is cleared.
        Drawable leftIcon = left ? loadIcon(resId) : null;
        Drawable rightIcon = right ? loadIcon(resId) : null;
        mMessageView.setCompoundDrawables(leftIcon, null, rightIcon, null);
        mMessageView.setCompoundDrawablePadding(dp(8));
        // Icons added after show would otherwise stay still, because show only starts the
        // drawables that are present at that time.
        if (mShown) {
            setIconsRunning(true);
        }
        return this;
    }

    private Drawable loadIcon(int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable icon = ContextCompat.getDrawable(mContext, resId);
        if (icon != null) {
            // Drawables that report no intrinsic size get a 16 dp square, because
            // setCompoundDrawables draws with whatever bounds are already set.
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : dp(16);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : dp(16);
            icon.setBounds(0, 0, w, h);
        }
        return icon;
    }

    public void show() {
        // A second show while the bar is visible is ignored, so the timeout is never posted twice.
        if (mShown) {
            return;
        }
        mShown = true;
        // Detaches the bar from any earlier parent, because addView throws for a child that still
        // has a parent.
        ViewParent oldParent = mView.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(mView);
        }
        // 内容区画在状态栏下面时（沉浸式），把文字让到状态栏下方
        int[] location = new int[2];
        mParent.getLocationOnScreen(location);
        // The top padding grows by however much the parent starts above the bottom edge of the
        // status bar. For example, a status bar of 72 px with the parent at y=0 adds 72 px, while
        // a parent at y=72 or lower adds 0.
        setTopInset(Math.max(0, statusBarHeight() - location[1]));
        mParent.addView(mView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setIconsRunning(true);
        // LENGTH_INDEFINITE posts nothing, so only dismiss removes the bar.
        if (mDuration != LENGTH_INDEFINITE) {
            sHandler.postDelayed(mTimeout, durationMs());
        }
        if (mCallback != null) {
            mCallback.onShown(this);
        }
    }

    public void dismiss() {
        dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    /**
     * 已经显示（还没有消失）
     */
    public boolean isShownOrQueued() {
        return mShown;
    }

    private void dispatchDismiss(int event) {
        if (!mShown) {
            return;
        }
        mShown = false;
        // Cancels a pending timeout after a manual dismiss; when the timeout itself is running
        // there is nothing left to remove.
        sHandler.removeCallbacks(mTimeout);
        setIconsRunning(false);
        mParent.removeView(mView);
        if (mCallback != null) {
            mCallback.onDismissed(this, event);
        }
    }

    private long durationMs() {
        if (mDuration == LENGTH_LONG) {
            return LONG_DURATION_MS;
        }
        // LENGTH_SHORT (-1) and any other negative value fall back to 1500 ms, while a positive
        // value such as 4000 is used as 4000 ms; LENGTH_INDEFINITE never reaches here because show
        // skips posting for it.
        return mDuration > 0 ? mDuration : SHORT_DURATION_MS;
    }

    /**
     * Starts or stops each compound drawable that implements Animatable, such as frame animations,
     * and leaves other drawables alone.
     */
    private void setIconsRunning(boolean running) {
        for (Drawable drawable : mMessageView.getCompoundDrawables()) {
            if (drawable instanceof Animatable) {
                if (running) {
                    ((Animatable) drawable).start();
                } else {
                    ((Animatable) drawable).stop();
                }
            }
        }
    }

    private void setTopInset(int inset) {
        // The horizontal padding is fixed at 16 dp; only the top grows by the status-bar inset.
        mView.setPadding(dp(16), dp(12) + inset, dp(16), dp(12));
    }

    private int statusBarHeight() {
        // Looks up the platform dimension by name; if no such resource exists, 0 is returned and
        // no inset is added.
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    private int dp(float value) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 6 dp at
        // density 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
