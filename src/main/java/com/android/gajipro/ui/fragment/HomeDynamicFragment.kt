/*
 * Builds the dynamic screen's tabbed pager: a ViewPager whose first page is always a
 * DynamicGoodFragment, with a DynamicFollowFragment page added only when the stored "UISLOGIN"
 * flag is true, plus a MagicIndicator strip bound to that pager. initView builds this once the
 * view exists. isLogining repeats the same construction, so the tab set can be rebuilt to match
 * the flag as it stands at that moment. The titles list is shared by index between the pager
 * adapter and the navigator adapter, so titles[i] always labels page i.
 */
package com.android.gajipro.ui.fragment

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.baselibrary.base.BaseFragment
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.widget.LineThemePagerIndicator
import com.android.baselibrary.widget.MyViewPageAdapter
import com.android.baselibrary.widget.PagerTitleView
import com.android.baselibrary.widget.myIndicator.CommonNavigator
import com.android.baselibrary.widget.myIndicator.MagicIndicator
import com.android.baselibrary.widget.myIndicator.UIUtil
import com.android.baselibrary.widget.myIndicator.ViewPagerHelper
import com.android.baselibrary.widget.myIndicator.abs.CommonNavigatorAdapter
import com.android.baselibrary.widget.myIndicator.abs.IPagerIndicator
import com.android.baselibrary.widget.myIndicator.abs.IPagerTitleView
import com.android.gajipro.R
import com.android.gajipro.view.IDynamicView
import com.android.gajipro.vm.DynamicViewModel
import com.android.gajipro.vm.i.IDynamicViewModel

/**
 * 动态
 */
class HomeDynamicFragment : BaseFragment<IDynamicViewModel>(), IDynamicView {


    /**
     * Uses requireView(), so it must run only after the fragment's view has been created; the
     * status bar is set up first and the tabs are built after it.
     */
    override fun initView(rootView: View) {
        //将伪状态栏添加到头部
        StatusBarUtil.immersive(activity)
        StatusBarUtil.setPaddingSmart(activity, requireView().findViewById(R.id.id_toolbar) as Toolbar)

        //创建fragment标题
        val titles = ArrayList<String>()
        // titles and list are parallel lists: every tab adds one title and one fragment at the
        // same position, so adding them in a different order would mislabel pages.
        val list = ArrayList<Fragment>()
        titles.add("推荐")
        var dynamicFragment=DynamicGoodFragment()
        list.add(dynamicFragment)
        // SpUtils.get returns an untyped value that is cast to Boolean, with false as the default.
        // A missing key therefore gives one tab (count 1), and a stored true gives two tabs (count
        // 2).
        if (SpUtils.get(activity,"UISLOGIN",false) as Boolean){
            var dynamicFollowFragment=DynamicFollowFragment();
            list.add(dynamicFollowFragment)
            titles.add("关注")
        }

        // A new adapter is created on the child fragment manager, so the pages are nested inside
        // this fragment.
        requireView().findViewById<ViewPager>(R.id.view_pager)!!.adapter = MyViewPageAdapter(childFragmentManager, titles, list)
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(activity).apply {
            isAdjustMode = false
        }

        // The navigator adapter captures the same titles list, so getCount matches the number of
        // pages the pager adapter received.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            // The selected size is 18 and the normal size is 14. Both colours are the same, so
            // only the text size marks the selected tab.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = PagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.selectedSize = 18
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalSize = 14
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_color_black) // 未选中颜色
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text_color_black) // 选中颜色
                // The click looks up the pager again and jumps to this tab's index. For example,
                // tapping the second title sets currentItem to 1.
                simplePagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.view_pager)!!.currentItem = index }
                return simplePagerTitleView
            }

            // Sizes are given in dp and converted to pixels for this context: a 10×5 dp line with
            // a 3 dp corner radius. The line accelerates as it leaves a tab and decelerates with
            // factor 2 as it arrives.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LineThemePagerIndicator(context)
                indicator.mode = LineThemePagerIndicator.MODE_EXACTLY//设置指示器下划线的模式
                indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()//设置指示器下划线的高度
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()//设置指示器下划线的宽
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()//设置指示器下划线滚动的圆角
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)


                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binding happens only after the navigator is attached, so page changes from this pager
        // drive the indicator that was just configured.
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById<ViewPager>(R.id.view_pager))
    }

    override fun getLayoutId(): Int {
        return R.layout.dynamic_fragment_dynamic
    }

    /**
     * Nothing is fetched here; each page's content is left to the child fragments.
     */
    override fun loadData() {

    }

    override fun createViewModel(): IDynamicViewModel {
        // Passes this fragment, as an IDynamicView, into the view model.
        return DynamicViewModel(this);
    }

    /**
     * The isLogin argument is not read; the tabs depend only on the stored "UISLOGIN" flag. Each
     * call replaces the pager adapter and the navigator with new instances built from fresh
     * fragments.
     */
    override fun isLogining(isLogin: Boolean) {
        //创建fragment标题
        val titles = ArrayList<String>()
        val list = ArrayList<Fragment>()
        titles.add("推荐")
        var dynamicFragment=DynamicGoodFragment()
        list.add(dynamicFragment)
        if (SpUtils.get(activity,"UISLOGIN",false) as Boolean){
            var dynamicFollowFragment=DynamicFollowFragment();
            list.add(dynamicFollowFragment)
            titles.add("关注")
        }

        // Setting a new adapter discards the earlier page set, so the pager shows only the tabs
        // built in this call.
        requireView().findViewById<ViewPager>(R.id.view_pager)!!.adapter = MyViewPageAdapter(childFragmentManager, titles, list)
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(activity).apply {
            isAdjustMode = false
        }

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = PagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.selectedSize = 18
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalSize = 14

                simplePagerTitleView.normalColor = resources.getColor(R.color.text_color_black) // 未选中颜色
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text_color_black) // 选中颜色
                simplePagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.view_pager)!!.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LineThemePagerIndicator(context)
                indicator.mode = LineThemePagerIndicator.MODE_EXACTLY//设置指示器下划线的模式
                indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()//设置指示器下划线的高度
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()//设置指示器下划线的宽
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()//设置指示器下划线滚动的圆角
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)


                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById<ViewPager>(R.id.view_pager))
    }
}
