/*
 * Single-line, centered title for the pager indicator. It switches text color and size when the
 * indicator calls onSelected and onDeselected.
 */
package com.android.baselibrary.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.android.baselibrary.widget.myIndicator.UIUtil;
import com.android.baselibrary.widget.myIndicator.abs.IPagerTitleView;

/**
 * 指示器标题：选中/未选中时切换颜色和字号（sp）
 */
public class PagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Sizes are in sp, the unit setTextSize(float) uses. The default of 0 leaves the current size
     * unchanged.
     */
    private int mSelectedSize;
    private int mNormalSize;
    /**
     * Colors default to 0, which is fully transparent. A new color takes effect only on the next
     * selection callback.
     */
    private int mNormalColor;
    private int mSelectedColor;

    public PagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp of horizontal padding on each side; long text is cut with an ellipsis at the end.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        if (mSelectedSize > 0) {
            setTextSize(mSelectedSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalSize > 0) {
            setTextSize(mNormalSize);
        }
    }

    public int getSelectedSize() {
        return mSelectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }

    public int getNormalSize() {
        return mNormalSize;
    }

    public void setNormalSize(int normalSize) {
        mNormalSize = normalSize;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
