/*
 * Shows a row of titles from a CommonNavigatorAdapter with an optional indicator underneath, and
 * passes pager scroll events on to them. Any change of adapter, mode or adapter data calls
 * rebuild. rebuild discards all child views and recreates the titles, the indicator and, when
 * titles are not stretched, a HorizontalScrollView around them. mSelectedIndex decides which title
 * receives onSelected. mLastPosition and mLastOffset hold the latest scroll, so onLayout can
 * re-center the current title after sizes change.
 */
package com.android.baselibrary.widget.myIndicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.baselibrary.widget.myIndicator.abs.CommonNavigatorAdapter;
import com.android.baselibrary.widget.myIndicator.abs.IPagerIndicator;
import com.android.baselibrary.widget.myIndicator.abs.IPagerNavigator;
import com.android.baselibrary.widget.myIndicator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航器：适配器的标题横向排成一行，指示器画在标题下方。
 * adjustMode 为 true 时标题等分宽度，否则标题自适应宽度并可横向滚动。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;

    /**
     * Title views in adapter order; each must also implement IPagerTitleView, because
     * notifySelection casts them.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private int mSelectedIndex;
    private int mLastPosition;
    private float mLastOffset;

    /**
     * Lets adapter.notifyDataSetChanged trigger a full rebuild.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter again does nothing, so the observer is not registered twice and
        // nothing is rebuilt.
        if (mAdapter == adapter) {
            return;
        }
        // Unregisters from the old adapter so its later notifications no longer rebuild this
        // navigator.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        rebuild();
    }

    private void rebuild() {
        // Everything is rebuilt from scratch; the old title and indicator views are dropped, not
        // reused.
        removeAllViews();
        mTitleViews.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout container = new FrameLayout(context);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter's title must itself be a View, or this cast throws.
            View titleView = (View) mAdapter.getTitleView(context, i);
            // In stretch mode every title gets an equal share through weight 1; otherwise each
            // title wraps its content.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleRow.addView(titleView, lp);
            mTitleViews.add(titleView);
        }

        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            // 指示器与标题行在同一容器的同一坐标系中，绘制时直接读取标题的位置
            container.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        container.addView(titleRow, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (mAdjustMode) {
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the container to at least the visible width when the titles
            // together are narrower than the navigator.
            mScrollView.setFillViewport(true);
            mScrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Keeps the selection in range after the title count shrinks; e.g. index 5 with 3 titles
        // becomes 2, and with 0 titles it becomes 0.
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        mLastPosition = mSelectedIndex;
        mLastOffset = 0f;
        // Reapplies the selected and deselected states to the new titles, then places the
        // indicator on the selection with zero offset.
        notifySelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(mSelectedIndex);
            mIndicator.onPageScrolled(mSelectedIndex, 0f, 0);
        }
    }

    private void notifySelection() {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            // Each title gets its index and the total count, so it can style itself by position.
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == mSelectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /**
     * 非等分模式下让当前标题尽量居中
     */
    private void scrollToTitle(int position, float positionOffset) {
        // Stretch mode has no scroll view, so nothing scrolls; positions out of range are ignored
        // as well.
        if (mScrollView == null || position < 0 || position >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(position);
        // The last title is paired with itself, so scrolling at the end never moves past its
        // center.
        View next = mTitleViews.get(Math.min(position + 1, mTitleViews.size() - 1));
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        // Interpolates between the two centers by the page offset. For example, centers at 100 and
        // 300 with offset 0.25 give 150. A 400 px wide scroll view then asks for x = -50, which
        // HorizontalScrollView clamps to 0.
        float center = currentCenter + (nextCenter - currentCenter) * positionOffset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 标题宽度可能因选中字号变化而改变：重画指示器，并保持当前标题可见
        if (mIndicator instanceof View) {
            ((View) mIndicator).invalidate();
        }
        // Repeats the last scroll with the new title positions, which are only valid after layout.
        scrollToTitle(mLastPosition, mLastOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored so onLayout can repeat the same centering.
        mLastPosition = position;
        mLastOffset = positionOffset;
        scrollToTitle(position, positionOffset);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is not checked; if it is out of range, notifySelection finds no matching
        // title and deselects them all.
        mSelectedIndex = position;
        notifySelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
