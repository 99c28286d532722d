/*
 * Declares the three ViewPager scroll callbacks that a navigator such as CommonNavigator receives
 * and handles.
 */
package com.android.baselibrary.widget.myIndicator.abs;

/**
 * 指示器的导航器：由 MagicIndicator 承载，接收 ViewPager 的滑动回调
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
