/*
 * A list page of users matching a search keyword, where a logged-in user can follow or unfollow
 * each one. The keyword arrives through a local broadcast that is registered in onCreate and
 * removed in onDestroy. search() stores the keyword and restarts paging, while requestNetData and
 * isstartRequestData refuse to load while it is blank. getkeyword() exposes the stored keyword to
 * the view model made in createViewModel, and changeUser puts an updated user back into its row.
 */
package com.android.gajipro.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BroastCastConfig
import com.android.baselibrary.base.KQListFragment
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.gajipro.R
import com.android.gajipro.adapter.SourchUserAdapter
import com.android.gajipro.view.ISearchUserView
import com.android.gajipro.vm.SearchUserViewModel
import com.android.gajipro.vm.i.ISearchUserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 搜索 —「用户」页
 * 搜索关键字由 SearchActitvty 通过本地广播 BroastCastConfig.MAIN_SEARCH_ACTION（参数 parms）发送
 */
class SourchUserFragment : KQListFragment<ISearchUserViewModel, UserInfo>(), ISearchUserView<UserInfo> {

    /**
     * Null until the first broadcast arrives, and stored trimmed, so "  bob " becomes "bob".
     */
    private var keyword: String? = null

    /**
     * Set only by getAdapter(); search() reads null here, together with mRefreshlayout, as "the
     * list is not built yet".
     */
    private var adapter: SourchUserAdapter? = null

    private val searchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BroastCastConfig.MAIN_SEARCH_ACTION == intent.action) {
                // A broadcast without the parms extra gives null, and search() stores that as the
                // keyword.
                search(intent.getStringExtra("parms"))
            }
        }
    }

    override fun getkeyword(): String? {
        return keyword
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate, paired with the unregister in onDestroy, keeps the receiver
        // alive while the view is re-created, so keywords sent while the view is gone are still
        // stored.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(searchReceiver, IntentFilter(BroastCastConfig.MAIN_SEARCH_ACTION))
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy(), while the fragment is still attached and
        // requireContext() can return a context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(searchReceiver)
        super.onDestroy()
    }

    /**
     * 保存关键字并刷新列表；关键字为空时清空结果
     */
    private fun search(parms: String?) {
        keyword = parms?.trim()
        if (mRefreshlayout == null || adapter == null) {
            // 页面还未创建：创建后 isstartRequestData() 会按关键字加载
            return
        }
        // A blank keyword empties the list instead of requesting, so results of the previous
        // keyword are not left showing.
        if (StringUtils.isSpace(keyword)) {
            adapter?.setNewData(null)
            return
        }
        // 正在刷新时 autoRefresh 不会触发，直接按新关键字请求第一页
        if (!autoRefresh(DEFAULT_REFRESH_DELAY)) {
            // Paging restarts from DEFAULT_PAGE because these results belong to a new keyword.
            mPage = DEFAULT_PAGE
            requestNetData(mPage, false)
        }
    }

    override fun requestNetData(page: Int, isLoadingMore: Boolean) {
        // Whatever asks for a page, a blank keyword sends no request, but
        // hideRefreshState(isLoadingMore) still ends the refresh or load-more state that was
        // started.
        if (StringUtils.isSpace(keyword)) {
            hideRefreshState(isLoadingMore)
            return
        }
        super.requestNetData(page, isLoadingMore)
    }

    override fun isstartRequestData(): Boolean {
        // Decides whether the first load runs when the list is set up; it is false while no
        // keyword has been received.
        return !StringUtils.isSpace(keyword)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Storing the adapter in the field is what lets search() tell that the list now exists.
        adapter = SourchUserAdapter(R.layout.sourch_user_item, ArrayList())
        adapter!!.addChildClickViewIds(R.id.tv_join)
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            val isLogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
            if (!isLogin) {
                ARouter.getInstance().build("/user/login/aty").navigation()
                return@setOnItemChildClickListener
            }
            val info = adapter.getItem(i) as UserInfo
            // isfollow 0 follows at once; any other value asks for confirmation and then
            // unfollows.
            if (info.isfollow == 0) {
                viewModel?.followUser(info, i)
            } else {
                CommomDialog(activity, R.style.dialog, "确定取关" + info.name + "么？", CommomDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        viewModel?.exitfollow(info, i)
                        dialog?.dismiss()
                    }
                }).setTitle("提示").show()
            }
        }
        adapter!!.setOnItemClickListener { adapter, view, i ->
            val info = adapter.getItem(i) as UserInfo
            // A tap elsewhere on the row opens that user's page with the row's user_id.
            ARouter.getInstance().build("/userpage/acy")
                .withString("user_id", info.user_id)
                .navigation()
        }
        return adapter!!
    }

    override fun changeUser(userInfo: UserInfo, position: Int) {
        // Replaces the row at position with the updated user, so its follow state is redrawn.
        adapter?.setData(position, userInfo)
    }

    override fun createViewModel(): ISearchUserViewModel {
        return SearchUserViewModel(this)
    }

    override fun loadData() {
    }

    override fun setEmptyText(): String {
        return "没有找到相关用户"
    }
}
