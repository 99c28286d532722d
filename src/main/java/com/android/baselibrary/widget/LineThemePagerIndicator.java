/*
 * Draws a rounded bar under pager titles that slides as the pager scrolls. onPositionDataProvide
 * supplies the title views, and onPageScrolled and onPageSelected set the current position and
 * offset. onDraw places the bar between the current and next title's line edges, blending the left
 * and right edges through separate interpolators. The mode sets the bar's width for each title:
 * full title width, measured text width, or a fixed lineWidth, centered on the title.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.R;
import com.android.baselibrary.widget.myIndicator.UIUtil;
import com.android.baselibrary.widget.myIndicator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/**
 * 主题色圆角下划线指示器，跟随 ViewPager 滑动在标题间移动
 */
public class LineThemePagerIndicator extends View implements IPagerIndicator {

    /** 下划线与标题等宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 下划线与标题文字等宽 */
    public static final int MODE_WRAP_CONTENT = 1;
    /** 下划线宽度为 lineWidth，居中于标题 */
    public static final int MODE_EXACTLY = 2;

    /**
     * Any value other than MODE_EXACTLY or MODE_WRAP_CONTENT gives the full title width in
     * lineSpan.
     */
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    /**
     * Corner radius for drawRoundRect. It is 0 by default, which gives square corners.
     */
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<View> mTitleViews = Collections.emptyList();
    private int mPosition;
    private float mPositionOffset;
    /**
     * Lets onPageSelected tell a jump from a drag.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public LineThemePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(themeColor(context));
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    /**
     * 主题的 colorAccent，取不到时用 app_main_blue
     */
    private static int themeColor(Context context) {
        TypedValue value = new TypedValue();
        // Uses the theme's colorAccent only when it resolves to a plain color value; otherwise
        // app_main_blue is used.
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(context, R.color.app_main_blue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mTitleViews.size();
        if (size == 0) {
            return;
        }
        // The position is clamped into the list. On the last title, next is the same title, so the
        // bar stays put there.
        int current = Math.max(0, Math.min(mPosition, size - 1));
        View currentTitle = mTitleViews.get(current);
        View nextTitle = mTitleViews.get(Math.min(current + 1, size - 1));
        float startLeft = lineLeft(currentTitle);
        float startRight = lineRight(currentTitle);
        // Example in MODE_MATCH_EDGE: title A spans 0..100 and title B spans 100..300. With offset
        // 0.5 and linear interpolators, the bar runs from 50 to 200.
        float left = startLeft + (lineLeft(nextTitle) - startLeft) * mStartInterpolator.getInterpolation(mPositionOffset);
        float right = startRight + (lineRight(nextTitle) - startRight) * mEndInterpolator.getInterpolation(mPositionOffset);
        // The bar sits on the bottom edge of this view and is mLineHeight tall.
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(View title) {
        // The title's left and right come from its position inside its own parent and are used
        // directly as x in this view.
        return center(title) - lineSpan(title) / 2f;
    }

    private float lineRight(View title) {
        return center(title) + lineSpan(title) / 2f;
    }

    private static float center(View title) {
        return (title.getLeft() + title.getRight()) / 2f;
    }

    private float lineSpan(View title) {
        if (mMode == MODE_EXACTLY) {
            return mLineWidth;
        }
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView textView = (TextView) title;
            CharSequence text = textView.getText();
            // Only the text is measured, capped at the full title width. Views that are not
            // TextViews use their full width.
            float textWidth = text == null ? 0f : textView.getPaint().measureText(text.toString());
            return Math.min(textWidth, title.getWidth());
        }
        return title.getWidth();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While a drag or settle is under way, the bar follows onPageScrolled. Only an idle pager
        // moves it straight to the selected title.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // 没有滑动过程（直接跳页）时直接移到选中的标题下
            mPosition = position;
            mPositionOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews == null ? Collections.<View>emptyList() : titleViews;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null interpolator becomes linear. These setters do not invalidate, so the change
        // appears on the next draw.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
