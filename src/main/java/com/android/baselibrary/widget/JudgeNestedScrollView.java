/*
 * NestedScrollView whose vertical drag interception can be switched off with setNeedScroll(false),
 * leaving vertical moves to inner scrolling children. Every event still goes through the
 * superclass first so its drag tracking stays current. This override then decides whether to keep
 * that result.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 可以暂停自身滚动的 NestedScrollView：头部滚出后 setNeedScroll(false)，
 * 竖直滑动不再被拦截，交给里面的列表滚动；needScroll 为 true 时竖直滑动由自己处理。
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private boolean isNeedScroll = true;
    private float xDistance;
    private float yDistance;
    private float xLast;
    private float yLast;
    private final int mTouchSlop;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for every action, even when the result is overridden, so the superclass sees each
        // DOWN and MOVE.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = 0f;
                yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Distances add up over the whole gesture. Moves of (2, 5) then (1, 6) give x 3
                // and y 11, so with a touch slop of 8 and scrolling enabled the gesture is
                // intercepted.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    // 横向滑动交给 ViewPager
                    return false;
                }
                if (!isNeedScroll) {
                    return false;
                }
                return intercept || yDistance > mTouchSlop;
            default:
                break;
        }
        return intercept;
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }
}
