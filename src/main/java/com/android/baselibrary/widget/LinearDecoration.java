/*
 * Gives every RecyclerView item the same px insets on all four sides, whatever its position.
 */
package com.android.baselibrary.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔：每个 item 四周留出固定的间距（px）
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public LinearDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: with top 8 and bottom 8, two stacked items are 16 px
        // apart.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
