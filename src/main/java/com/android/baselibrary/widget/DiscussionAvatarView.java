/*
 * Lays out circle-cropped avatars in a row, each overlapping the one before. addData appends an
 * ImageView and starts a Glide load. onMeasure makes every child a square of one size and sums the
 * row width. onLayout places the children from the left padding, moving right by step(size) each
 * time. Later children come later in drawing order, so they cover earlier ones.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 一排相互叠压的圆形头像（如“某某、某某等赞了你的动态”）。
 * 头像边长为控件高度（高度不固定时 30dp），后一个压住前一个的三分之一。
 */
public class DiscussionAvatarView extends ViewGroup {

    private static final int DEFAULT_SIZE_DP = 30;

    public DiscussionAvatarView(Context context) {
        super(context);
    }

    public DiscussionAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscussionAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 追加一个头像，url 原样交给 Glide
     */
    public void addData(String url) {
        ImageView avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatar);
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(avatar);
    }

    private int avatarSize(int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && size > 0) {
            return size - getPaddingTop() - getPaddingBottom();
        }
        // Used when the height is not exact: 30dp converted to pixels and rounded, so 90 px at
        // density 3.
        return (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int step(int avatarSize) {
        // Advance between avatars, two thirds of the size with integer division: 90 gives 60, 100
        // gives 67.
        return avatarSize - avatarSize / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clamped because an exact height smaller than the vertical padding would give a negative
        // size.
        int size = Math.max(0, avatarSize(heightMeasureSpec));
        int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // Three 90 px avatars need 90 + 2 × 60 = 210 px before padding. With no children the width
        // is 0.
        int width = count == 0 ? 0 : size + (count - 1) * step(size);
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            child.layout(left, top, left + size, top + size);
            left += step(size);
        }
    }
}
