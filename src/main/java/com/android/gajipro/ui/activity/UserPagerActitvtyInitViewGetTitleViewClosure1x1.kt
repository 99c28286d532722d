package com.android.gajipro.ui.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.android.gajipro.R

/**
 * 点击标题切换到对应页面
 * @param index
 */
internal class UserPagerActitvtyInitViewGetTitleViewClosure1x1(
        private val closure: UserPagerActitvtyInitViewClosure,
        private val index: Int)

    : View.OnClickListener {

    override fun onClick(v: View?) {
        closure.activity.findViewById<ViewPager>(R.id.view_pager).currentItem = index
    }
}
