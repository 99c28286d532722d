/*
 * Builds the tab strip for a pager navigator, with one title view per entry in titles and one
 * line-shaped indicator. getCount fixes how many titles the navigator asks for, and getTitleView
 * is called with each index from 0 up to that count. A click on a title goes to a
 * UserPagerTitleClickListener that holds this adapter and the title's index. The activity
 * reference is used only to read colour resources.
 */
package com.android.gajipro.ui.activity

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.android.baselibrary.widget.LineThemePagerIndicator
import com.android.baselibrary.widget.PagerTitleView
import com.android.baselibrary.widget.myIndicator.UIUtil
import com.android.baselibrary.widget.myIndicator.abs.CommonNavigatorAdapter
import com.android.baselibrary.widget.myIndicator.abs.IPagerIndicator
import com.android.baselibrary.widget.myIndicator.abs.IPagerTitleView
import com.android.gajipro.R

import java.util.ArrayList

class UserPagerNavigatorAdapter(val activity: UserPagerActitvty, private val titles: ArrayList<String>) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = PagerTitleView(context)
        simplePagerTitleView.text = titles[index]
        // The selected size is 18 and the normal size is 14, and both colours below are the same
        // resource, so only the size shows which tab is selected.
        simplePagerTitleView.selectedSize = 18
        simplePagerTitleView.textSize = 18f
        simplePagerTitleView.normalSize = 14
        simplePagerTitleView.normalColor = activity.resources.getColor(R.color.text_color_black)
        simplePagerTitleView.selectedColor = activity.resources.getColor(R.color.text_color_black)
        // The index is captured per view, so each listener knows which page its title stands for.
        simplePagerTitleView.setOnClickListener(UserPagerTitleClickListener(this, index))
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LineThemePagerIndicator(context)
        indicator.mode = LineThemePagerIndicator.MODE_EXACTLY
        // The indicator's height, width and corner radius are given in dp to UIUtil.dip2px and
        // stored as floats.
        indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        // The accelerating start and decelerating end (factor 2.0) shape how the line moves
        // between tabs.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        return indicator
    }
}
