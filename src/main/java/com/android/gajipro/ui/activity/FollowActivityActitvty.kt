/*
 * List screen of the users another user follows, built on KQListActivity with
 * FollowActivityViewModel and FollowAdapter. The adapter's follow button follows at once, or, for
 * someone already followed, asks for confirmation before unfollowing. changeUser replaces one row
 * with an updated UserInfo. Tapping a row opens that user's page unless it is the logged-in user.
 */
package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.FollowAdapter
import com.android.gajipro.view.IFollowActivityView
import com.android.gajipro.vm.FollowActivityViewModel
import com.android.gajipro.vm.i.IFollowActivityViewModel
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * TA的关注（/user/tafollows/aty，参数 user_id）
 */
class FollowActivityActitvty : KQListActivity<IFollowActivityViewModel, UserInfo>(), IFollowActivityView<UserInfo> {

    @JvmField
    var user_id: String? = null

    private var adapter: FollowAdapter? = null

    override fun getUser_id(): String? {
        return user_id
    }

    override fun createViewModel(): IBaseViewModel {
        return FollowActivityViewModel(this)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // A new adapter is created and stored on every call, and the listeners below are set on
        // that instance.
        adapter = FollowAdapter(R.layout.user_follow_item, arrayListOf())
        adapter!!.addChildClickViewIds(R.id.dynamic_follow)
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val loginStatus = SpUtils.get(this, "UISLOGIN", false) as Boolean
            // The saved login flag defaults to false when absent. Logged-out taps go to the login
            // screen instead.
            if (!loginStatus) {
                ARouter.getInstance().build("/user/login/aty").navigation()
                return@setOnItemChildClickListener
            }
            val info = adapter.getItem(position) as UserInfo
            // An isfollow of 0 follows without asking. Any other value shows the unfollow dialog.
            if (info.isfollow == 0) {
                viewModel?.followUser(info, position)
            } else {
                CommomDialog(this, R.style.dialog, "确定取关" + info.name + "么？", CommomDialog.OnCloseListener { dialog, confirm ->
                    if (confirm) {
                        viewModel?.exitfollow(info, position)
                        // The dialog is dismissed here only on confirm.
                        dialog?.dismiss()
                    }
                }).setTitle("提示").show()
            }
        }
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as UserInfo
            val currentUserId = SpUtils.get(this, "user_id", "") as String
            // A case-insensitive match against the saved user_id skips the user's own profile.
            if (!StringUtils.equalsIgnoreCase(info.user_id, currentUserId)) {
                ARouter.getInstance().build("/userpage/acy")
                    .withString("user_id", info.user_id).navigation()
            }
        }
        return adapter!!
    }

    override fun changeUser(userInfo: UserInfo, position: Int) {
        adapter?.setData(position, userInfo)
    }

    override fun setCenterTitle(): String {
        return "TA的关注"
    }

    override fun setEmptyText(): String {
        return "TA还没有关注任何人"
    }
}
