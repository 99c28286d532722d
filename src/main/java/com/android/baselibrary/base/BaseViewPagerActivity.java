/*
 * Hosts a swipeable set of fragments under a scrollable row of tab titles. initView gives a
 * ViewPager an adapter built from the subclass's getTitleList() and getFragmentList(). It then
 * builds a CommonNavigator whose adapter makes one title view per entry of titleDatas plus a
 * single line indicator. Finally it binds the indicator to the pager so page changes and tab taps
 * stay in step. Subclasses supply the two lists, and the layout comes from getBodyLayoutId().
 */
package com.android.baselibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.R;
import com.android.baselibrary.viewmodel.IBaseViewModel;
import com.android.baselibrary.widget.LineThemePagerIndicator;
import com.android.baselibrary.widget.MyViewPageAdapter;
import com.android.baselibrary.widget.PagerTitleView;
import com.android.baselibrary.widget.myIndicator.CommonNavigator;
import com.android.baselibrary.widget.myIndicator.MagicIndicator;
import com.android.baselibrary.widget.myIndicator.UIUtil;
import com.android.baselibrary.widget.myIndicator.ViewPagerHelper;
import com.android.baselibrary.widget.myIndicator.abs.CommonNavigatorAdapter;
import com.android.baselibrary.widget.myIndicator.abs.IPagerIndicator;
import com.android.baselibrary.widget.myIndicator.abs.IPagerTitleView;

import java.util.ArrayList;

public abstract class BaseViewPagerActivity<T extends IBaseViewModel> extends TSActivity<T> {
    public ViewPager mViewPager;
    MagicIndicator magicIndicator;
    /**
     * Titles the tab navigator reads when it builds its views; while this is null, getCount()
     * reports zero tabs.
     */
    public ArrayList<String> titleDatas;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager=findViewById(R.id.view_pager);
        magicIndicator=findViewById(R.id.magic_indicator);
        // Both abstract lists are fetched once, here, so subclasses must have them ready by the
        // time initView runs.
        mViewPager.setAdapter(new MyViewPageAdapter(getSupportFragmentManager(),getTitleList(),getFragmentList()));
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleDatas == null ? 0 : titleDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PagerTitleView magicIndicatorTv = new PagerTitleView(context);
                magicIndicatorTv.setText(titleDatas.get(index));
                // Selected titles are 18 and unselected ones 14, and both colors are the same
                // black, so only the size marks the current tab.
                magicIndicatorTv.setSelectedSize(18);
                magicIndicatorTv.setTextSize(18f);
                magicIndicatorTv.setNormalSize(14);
                magicIndicatorTv.setNormalColor(getResources().getColor(R.color.text_color_black));
                magicIndicatorTv.setSelectedColor(getResources().getColor(R.color.text_color_black));
                magicIndicatorTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each title view captures its own index, so tapping the third tab (index
                        // 2) moves the pager to page 2.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return magicIndicatorTv;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LineThemePagerIndicator indicator=new LineThemePagerIndicator(context);
                indicator.setMode(LineThemePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context,5));
                indicator.setLineWidth(UIUtil.dip2px(context,10));
                indicator.setRoundRadius(UIUtil.dip2px(context,3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //与ViewPager绑定
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Override
    protected int getBodyLayoutId() {
        // This layout must provide view_pager and magic_indicator, which initView looks up by id.
        return R.layout.viewpager_layout;
    }

    protected abstract ArrayList<String> getTitleList();

    protected abstract ArrayList<Fragment> getFragmentList();

}
