/*
 * Message tab whose list is filled only while the saved login flag is set. loginState remembers
 * the flag the list was last built for. syncLoginState runs on resume, on loadData and on login
 * changes. It reloads or clears the list only when the flag differs, and every time it fetches or
 * clears the unread system-message count. requestNetData and isstartRequestData use the same flag,
 * so a logged-out user sees an empty list with the login hint.
 */
package com.android.gajipro.ui.fragment

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.KQListFragment
import com.android.baselibrary.utils.SpUtils
import com.android.gajipro.R
import com.android.gajipro.adapter.NoticeListAdapter
import com.android.gajipro.adapter.NoticeMsgMultipleItem
import com.android.gajipro.view.INoticeFragmentView
import com.android.gajipro.vm.NoticeFragmentViewModel
import com.android.gajipro.vm.i.INoticeFragmentViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 消息（首页第三个 tab，/NoticeFragment/frg）：点赞、评论、回复通知，以及「系统消息」入口和未读数
 */
class NoticeFragment : KQListFragment<INoticeFragmentViewModel, NoticeMsgMultipleItem>(),
    INoticeFragmentView<NoticeMsgMultipleItem> {

    private var noticeAdapter: NoticeListAdapter? = null

    private var tvUnreadNum: TextView? = null

    /** 当前列表对应的登录状态（null = 还未加载） */
    private var loginState: Boolean? = null

    override fun getLayoutId(): Int {
        return R.layout.notice_fragment
    }

    override fun createViewModel(): INoticeFragmentViewModel {
        return NoticeFragmentViewModel(this)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        tvUnreadNum = rootView.findViewById(R.id.tv_unread_num)
        // 系统消息
        addDisposable(
            RxView.clicks(rootView.findViewById<View>(R.id.lay_system_msg)!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // Reached at most once per JITTER_SPACING_TIME seconds, because throttleFirst
                    // drops the later taps.
                    ARouter.getInstance().build("/SystemMsg/acy").navigation()
                }
        )
        // super.initView 已按 isstartRequestData() 决定是否请求
        val login = loggedIn()
        // Records the flag the first load was based on, so the first syncLoginState does not
        // request again.
        loginState = login
        if (!login) {
            showLoggedOut()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        noticeAdapter = NoticeListAdapter(ArrayList())
        noticeAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as NoticeMsgMultipleItem
            // Rows without a dynamic id are ignored.
            val dynamicId = item.result?.dynamic?.id ?: return@setOnItemClickListener
            ARouter.getInstance().build("/dynamicdatail/Acy")
                .withString("dynamic_id", dynamicId)
                .navigation()
        }
        return noticeAdapter!!
    }

    override fun isstartRequestData(): Boolean {
        return loggedIn()
    }

    override fun requestNetData(page: Int, isLoadingMore: Boolean) {
        if (!loggedIn()) {
            // Ends the refresh or load-more indicator even though nothing is loaded. Only a
            // first-page request also clears the list.
            hideRefreshState(isLoadingMore)
            if (!isLoadingMore) {
                showLoggedOut()
            }
            return
        }
        super.requestNetData(page, isLoadingMore)
    }

    override fun onResume() {
        super.onResume()
        syncLoginState()
    }

    override fun loadData() {
        // Replaces the base loading with the same check, so the list is requested only when the
        // login flag has changed.
        syncLoginState()
    }

    override fun isLogining(isLogin: Boolean) {
        super.isLogining(isLogin)
        // 以本地保存的登录状态为准
        syncLoginState()
    }

    /**
     * 登录状态变化时刷新列表；登录时拉取未读的系统消息数
     */
    private fun syncLoginState() {
        // Returns until initView and getAdapter have run, since showLoggedOut needs the refresh
        // layout.
        if (mRefreshlayout == null || noticeAdapter == null) return
        val login = loggedIn()
        // For example, after logging out on another screen and then resuming here, loginState is
        // true and the flag is false, so the list is cleared once. Later resumes change only the
        // unread count.
        if (login != loginState) {
            loginState = login
            if (login) {
                getNewDataFromNet()
            } else {
                showLoggedOut()
            }
        }
        if (login) {
            viewModel?.getUnReadMsg()
        } else {
            returnUnReadNum(0)
        }
    }

    /**
     * 未登录：清空列表，显示空页面
     */
    private fun showLoggedOut() {
        // A zero delay ends any running refresh at once. Load-more is then disabled.
        mRefreshlayout.finishRefresh(0)
        mRefreshlayout.finishLoadMore(0)
        mRefreshlayout.setEnableLoadMore(false)
        layzLoadEmptyView()
        noticeAdapter?.setNewData(null)
    }

    override fun returnUnReadNum(num: Int?) {
        val count = num ?: 0
        // Null counts as 0, which hides the badge. Counts above 99 show 99+, for example 150.
        tvUnreadNum?.visibility = if (count > 0) View.VISIBLE else View.GONE
        tvUnreadNum?.text = if (count > 99) "99+" else count.toString()
    }

    override fun setEmptyText(): String {
        return if (loggedIn()) "还没有收到任何消息" else "登录后即可查看消息"
    }

    private fun loggedIn(): Boolean {
        return SpUtils.get(activity, "UISLOGIN", false) as Boolean
    }
}
