/*
 * Lists the users who follow the current user and lets the user follow them back or unfollow them
 * from each row. getAdapter creates the adapter and wires the follow button and row taps. Follow
 * and unfollow requests go to the view model, which calls changeUser with the updated user and row
 * position to replace that row.
 */
package com.android.gajipro.ui.activity

import android.app.Dialog
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.MyFansAdapter
import com.android.gajipro.view.IMyFansView
import com.android.gajipro.vm.MyFansViewModel
import com.android.gajipro.vm.i.IMyFansViewModel
import com.chad.library.adapter.base.BaseQuickAdapter

class MyFansActitvty : KQListActivity<IMyFansViewModel, UserInfo>(), IMyFansView<UserInfo> {
    /**
     * Nullable and assigned in getAdapter. Before that, changeUser silently does nothing because
     * of the safe call.
     */
    private var adapter: MyFansAdapter? = null
    override fun setBtnEmptyClick() {
        // The empty-state button leads to publishing a post, in line with the empty-state text.
        ARouter.getInstance().build("/publish_dynamic/frg").navigation()
    }

    override fun setBtnEmptyText(): String {
      return  "去发布"
    }

    override fun createViewModel(): IBaseViewModel {
       return  MyFansViewModel(this)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        adapter = MyFansAdapter(
            R.layout.user_my_fans_item,
             arrayListOf()
        )
           adapter!!.addChildClickViewIds(R.id.tv_follow)
           // Inside these listeners, adapter is the lambda parameter supplied by the list library
           // and not the field, which is why the item is cast to UserInfo.
           adapter!!.setOnItemChildClickListener { adapter, view, position ->
               val loginStatus = SpUtils.get(
                   this,
                   "UISLOGIN",
                   false
               ) as Boolean
               // Following needs a login. The shared-preference flag defaults to false, so a
               // missing value counts as logged out and opens the login screen.
               if (!loginStatus) {
                   ARouter.getInstance()
                       .build("/user/login/aty").navigation()
                   return@setOnItemChildClickListener
               }
              var info= adapter.getItem(position) as UserInfo
               // isfollow 0 follows at once. Otherwise a confirmation dialog naming the user is
               // shown, and exitfollow is sent only when the user confirms.
               if (info.isfollow==0) {
                   viewModel?.followUser(info,position)
               } else {
                 val commonDialog = CommomDialog(this,R.style.dialog,"确定取关"+info.name+"么？",object :
                     CommomDialog.OnCloseListener{
                     override fun onClick(dialog: Dialog?, confirm: Boolean) {
                         if (confirm) {
                             viewModel?.exitfollow(info, position)
                             dialog?.dismiss()
                         }
                     }

                 }).setTitle("提示")
               commonDialog.show()
               }
           }
          adapter!!.setOnItemClickListener { adapter, view, position ->
              val info=adapter.getItem(position) as UserInfo
              // The stored user id defaults to an empty string. Ids are compared ignoring case,
              // and tapping the current user's own row opens nothing.
              val currentuserId=SpUtils.get(this,"user_id","") as String
              if (!StringUtils.equalsIgnoreCase(info.user_id,currentuserId)) {
                  ARouter.getInstance().build("/userpage/acy")
                      .withString("user_id", info.user_id).navigation()
              }
          }
        return adapter!!
    }

    override fun changeUser(userInfo: UserInfo, position: Int) {
       // Replaces the row at the given position with the user object returned by the view model,
       // so the follow button redraws from its isfollow value.
       adapter?.setData(position,userInfo)
    }

    override fun setCenterTitle(): String {
        return "我的粉丝"
    }
    override fun setEmptyText(): String {
        // The empty-state hint tells the user nobody follows them yet and suggests publishing a
        // post to gain followers.
        return "还没有任何人关注你\n先去发布一条动态吧,就会更多人关注你了"
    }
}
