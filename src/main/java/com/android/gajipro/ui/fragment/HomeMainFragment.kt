/*
 * Shows the home main list through a multi-type adapter inside KQListFragment, with load-more
 * turned off and the back icon hidden. A tap on a row's more-circle view opens the circle screen
 * when that row's type is CIRCLE. The menu button also opens the circle screen, and the search box
 * opens the search screen. Both button taps are throttled, and their subscriptions are handed to
 * addDisposable.
 */
package com.android.gajipro.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.KQListFragment
import com.android.baselibrary.utils.StatusBarUtil
import com.android.gajipro.R
import com.android.gajipro.adapter.HomeMainMultiAdapter
import com.android.gajipro.adapter.HomeMainMultipleItem
import com.android.gajipro.view.IHomeMainView
import com.android.gajipro.vm.HomeMainViewModel
import com.android.gajipro.vm.i.IHomeMainViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HomeMainFragment : KQListFragment<IHomeMainViewModel, HomeMainMultipleItem>(),
    IHomeMainView<HomeMainMultipleItem> {
    override fun setHideBackIcon(): Boolean {
        return true
    }

    private var adapter: HomeMainMultiAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.home_main_fragment
    }

    /**
     * Each call creates a new adapter and stores it in the field. The child view id is registered
     * before the listener is attached, so taps on that id reach the listener.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        adapter = HomeMainMultiAdapter(mutableListOf<HomeMainMultipleItem>())
        adapter!!.addChildClickViewIds(R.id.tv_more_circle)
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val type = baseQuickAdapter.getItemViewType(i)
            // The view type is read at the tapped position, and only CIRCLE rows react; every
            // other type is ignored.
            when (type) {
                //圈子内容
                HomeMainMultipleItem.CIRCLE -> {
                    ARouter.getInstance().build("/CircleLink/aty").navigation()
                }
                else -> {

                }
            }
        }
        return adapter!!
    }

    override fun isLoadingMoreEnable(): Boolean {
        return false
    }

    override fun loadData() {

    }

    override fun createViewModel(): IHomeMainViewModel {
        return HomeMainViewModel(this)
    }


    override fun initView(rootView: View) {
        // Runs the base list setup first, before the status bar and click bindings.
        super.initView(rootView)
        //将伪状态栏添加到头部
        StatusBarUtil.immersive(activity)
        StatusBarUtil.setPaddingSmart(activity, requireView().findViewById(R.id.id_toolbar) as Toolbar)
        //圈子
        addDisposable(
            RxView.clicks(requireView().findViewById<ImageView>(R.id.menu_btn))
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/CircleLink/aty").navigation()
                }
        )
        //搜索
        addDisposable(
            RxView.clicks(requireView().findViewById<RelativeLayout>(R.id.lay_sourch))
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/SearchAcy/aty").navigation()
                }
        )
    }

}
