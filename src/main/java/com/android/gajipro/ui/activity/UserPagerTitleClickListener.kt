/*
 * Switches the activity's view_pager to this title's fixed index, reaching the activity through
 * the navigator adapter's activity property.
 */
package com.android.gajipro.ui.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.android.gajipro.R

/**
 * 点击标题切换到对应页面
 * @param index
 */
internal class UserPagerTitleClickListener(
        private val navigatorAdapter: UserPagerNavigatorAdapter,
        private val index: Int)

    : View.OnClickListener {

    override fun onClick(v: View?) {
        navigatorAdapter.activity.findViewById<ViewPager>(R.id.view_pager).currentItem = index
    }
}
