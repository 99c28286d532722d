/*
 * Receives the pager's scroll callbacks along with the title views it is drawn beneath, so it can
 * position itself from their left and right edges.
 */
package com.android.baselibrary.widget.myIndicator.abs;

import android.view.View;

import java.util.List;

/**
 * 标题下方的指示器（如下划线）
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 导航器提供的标题 View（按位置排列）；它们与指示器处在同一坐标系中，绘制时读取其 left/right
     */
    void onPositionDataProvide(List<View> titleViews);
}
