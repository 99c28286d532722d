/*
 * A list of the circles one user has joined, with pull-to-refresh turned off. The user id travels
 * in the arguments bundle: newInstance puts it there and onCreate reads it back, so getUser_id()
 * has it before loading. A tap on a row opens that circle. When the user is logged in, the join
 * button sends a join or exit to the view model, and changeData puts the updated circle back into
 * its row. getAdapter also ties the list's nested scrolling to whether it is at the top.
 */
package com.android.gajipro.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListFragment
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.utils.SpUtils
import com.android.gajipro.R
import com.android.gajipro.adapter.UserCircleAdapter
import com.android.gajipro.view.IUserCircleView
import com.android.gajipro.vm.UserCircleViewModel
import com.android.gajipro.vm.i.IUserCircleViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 用户主页 —「圈子」页：该用户加入的圈子
 */
class UserCircleFragment : KQListFragment<IUserCircleViewModel, CircleInfo>(),
    IUserCircleView<CircleInfo> {

    lateinit var circleAdapter: UserCircleAdapter
    /**
     * An empty string rather than null when the argument is missing, so getUser_id() never returns
     * null.
     */
    private var user_id: String = ""

    override fun getUser_id(): String {
        return user_id
    }

    companion object {
        /**
         * Use this rather than the constructor, because the system restores the arguments bundle
         * when it re-creates the fragment.
         */
        fun newInstance(user_id: String): UserCircleFragment {
            val fragment = UserCircleFragment()
            val bundle = Bundle()
            bundle.putString("user_id", user_id)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user_id = arguments?.getString("user_id") ?: ""
    }

    override fun changeData(bean: CircleInfo, position: Int) {
        circleAdapter.setData(position, bean)
    }

    override fun getAdapter(): BaseQuickAdapter<CircleInfo, BaseViewHolder> {
        circleAdapter = UserCircleAdapter(R.layout.user_circle_item, ArrayList())
        circleAdapter.addChildClickViewIds(R.id.tv_join)
        circleAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as CircleInfo
            // The circle id is passed under the route key cate_id.
            ARouter.getInstance().build("/circledatail/aty")
                .withString("cate_id", bean.circle_id)
                .navigation()
        }
        circleAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (view.id != R.id.tv_join) return@setOnItemChildClickListener
            val isLogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
            if (!isLogin) {
                ARouter.getInstance().build("/user/login/aty").navigation()
                return@setOnItemChildClickListener
            }
            val bean = adapter.getItem(i) as CircleInfo
            // A null is_join, or any value but 1, counts as not joined, so the tap joins; exactly
            // 1 exits.
            if (bean.is_join == null || bean.is_join != 1) {
                viewModel?.joinCircle(bean, i)
            } else {
                viewModel?.exitCircle(bean, i)
            }
        }

        // Nested scrolling is only enabled while the list is scrolled to the top
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) asks whether the list can still scroll up, and it is
                // false only at the top.
                mRvList.setNestedScrollingEnabled(!mRvList.canScrollVertically(-1))
            }
        })
        // Over-scroll drag is turned off, like pull-to-refresh below, so pulling at the top does
        // not stretch the layout.
        mRefreshlayout.setEnableOverScrollDrag(false)
        return circleAdapter
    }

    override fun loadData() {
    }

    override fun createViewModel(): IUserCircleViewModel {
        return UserCircleViewModel(this)
    }

    override fun isNeedRefreshAnimation(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun setEmptyText(): String {
        return "TA还没有加入任何圈子"
    }
}
