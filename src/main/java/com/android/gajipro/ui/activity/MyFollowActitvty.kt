/*
 * Shows the user's follow list as a list screen built on KQListActivity, with MyFollowViewModel as
 * its view model. getAdapter builds the row adapter and sets up two click paths. Tapping a row's
 * status view can lead to an unfollow confirmation, and tapping the row itself opens that user's
 * page. Unfollowing passes the row's position to the view model, and changeUser removes a row by
 * position from the adapter that getAdapter stored.
 */
package com.android.gajipro.ui.activity

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.MyFollowAdapter
import com.android.gajipro.view.IMyFollowView
import com.android.gajipro.vm.MyFollowViewModel
import com.android.gajipro.vm.i.IMyFollowViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//我的关注
class MyFollowActitvty() :KQListActivity<IMyFollowViewModel, UserInfo>(), IMyFollowView<UserInfo> {
    override fun createViewModel(): IBaseViewModel {
        return MyFollowViewModel(this)
    }

    /**
     * Kept so that changeUser can remove rows later; it stays null until getAdapter runs.
     */
    private var adapter:MyFollowAdapter?=null

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        adapter = MyFollowAdapter(R.layout.user_my_follow_item, ArrayList())//只取消关注一个人
        // Only the status view is registered, so only it fires the child click handler below.
        adapter!!.addChildClickViewIds(R.id.statue_tv)
        adapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A logged-out user is sent to the login route and nothing else happens; the flag
                // reads as false when it was never saved.
                val login = SpUtils.get(this@MyFollowActitvty, "UISLOGIN", false) as Boolean
                if (!login){
                    ARouter.getInstance().build("/user/login/aty")
                        .navigation()
                    return
                }
                var userInfo = adapter.getItem(position) as UserInfo
                // For rows whose isfollow is 0, no dialog is shown, so the tap has no effect.
                if (userInfo.isfollow  != 0){
                    CommomDialog(this@MyFollowActitvty,R.style.dialog,"确定取关" + userInfo.name + "么？", object : CommomDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog, isConfirm: Boolean) {
                            // Only a confirm triggers the unfollow call and the dismiss here.
                            if (isConfirm){
                                //取消关注
                                viewModel?.exitfollow(userInfo,position)
                                dialog.dismiss()
                            }
                        }
                    }).setTitle("提示")?.show()
                }

            }
        })
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var data: UserInfo = adapter.getItem(position) as UserInfo
                var userId =SpUtils.get(this@MyFollowActitvty, "user_id","")as String
                // The comparison ignores case and skips navigation when the tapped row is the
                // stored user's own entry.
                if (!StringUtils.equalsIgnoreCase(data.user_id, userId)) {
                    ARouter.getInstance().build("/userpage/acy")
                        .withString("user_id", data.user_id)
                        .navigation()
                }
            }
        })
        return adapter!!
    }

    override fun changeUser(position: Int) {
        // Removes by adapter position, so the position must still point at the row given to
        // exitfollow.
        adapter?.remove(position)
    }

    override fun setCenterTitle(): String {
        return "我的关注"
    }

    override fun setEmptyText(): String {
        return "你还没有关注任何人\n点击用户个人主页'关注'按钮"
    }
}
