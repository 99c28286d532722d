/*
 * RxJava Consumer bound to a DynamicDatailActitvty. It reads that activity's data and viewModel,
 * ignores events while data is null, and routes guests to the login screen.
 */
package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.SpUtils
import com.android.gajipro.R

import io.reactivex.functions.Consumer

// Follows the author, or asks for confirmation before unfollowing
class FollowAuthorConsumer(val activity: DynamicDatailActitvty) :
    Consumer<Any> {
    override fun accept(value: Any?) {
        if(activity.data == null)
            return;
        val islogin =
            SpUtils.get(activity, "UISLOGIN", false)
        if(islogin){
            if(activity.data?.user!=null){
                // Only isfollow == 0 follows immediately. A null user or any other isfollow value
                // falls through to the unfollow confirmation dialog.
                if(activity.data?.user?.isfollow==0){
                    activity.viewModel?.followUser(activity.data?.user);
                    return;
                }
            }
            var content = "确定取关${activity.data?.user?.name}么？";
            CommomDialog(activity, R.style.dialog, content, CommomDialog.OnCloseListener { dialog, confirm ->
                if(confirm){
                    // exitfollow and dismiss run only when the dialog reports confirm.
                    activity.viewModel?.exitfollow(activity.data?.user)
                    dialog.dismiss()
                }
            }).setTitle("提示").show()
        }else{
            ARouter.getInstance().build("/user/login/aty").navigation();
        }
    }
}
