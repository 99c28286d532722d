/*
 * Settings screen with three throttled entries: two open other screens by ARouter path, and the
 * third asks for confirmation before logging out. On confirmation the stored login keys are
 * removed, a local "com.android.user.logining" broadcast carries islogin=false, and the activity
 * finishes.
 */
package com.android.gajipro.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.view.ISetView
import com.android.gajipro.vm.SetViewModel
import com.android.gajipro.vm.i.ISetViewModel
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.user_activity_set.*

import java.util.concurrent.TimeUnit

class SetActitvty :TSActivity<ISetViewModel>(),ISetView {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun createViewModel(): IBaseViewModel {
        return SetViewModel(this)
    }

    override fun initListener() {

        // The subscription is handed to addDisposable, like the ones below it, so its lifetime is
        // managed by the base activity.
        var disposable  =RxView.clicks(tv_about)
            .throttleFirst(JITTER_SPACING_TIME,TimeUnit.SECONDS)
            .subscribe {
                ARouter.getInstance().build("/About/aty").navigation();
            }

        addDisposable(disposable)


        addDisposable(RxView.clicks(tv_role)
                .throttleFirst(JITTER_SPACING_TIME,TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/roul_activity/aty").navigation();
                })
        addDisposable(RxView.clicks(lay_login)
                .throttleFirst(JITTER_SPACING_TIME,TimeUnit.SECONDS)
                .subscribe {
                    showExitLogin()
                })
    }

    private fun showExitLogin() {

        var dialog= CommomDialog(this,R.style.dialog,"确定退出《嘎集》APP？",
            object : CommomDialog.OnCloseListener{
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                   // Nothing is cleared unless the user confirms.
                   if (confirm) {

                       // All three stored login values are removed before the logout broadcast
                       // goes out.
                       SpUtils.remove(context(), "UISLOGIN")
                       SpUtils.remove(context(), "user_id")
                       SpUtils.remove(context(), "UID")
                       var intent= Intent("com.android.user.logining")
                       intent.putExtra("islogin",false)
                       // The qualified this@SetActitvty is needed because a plain this here would
                       // refer to the anonymous listener object, not to the activity.
                       LocalBroadcastManager.getInstance(this@SetActitvty).sendBroadcast(intent)
                       // The activity closes only after the broadcast has been sent.
                       finish()

                   }


            }
        }).setTitle("提示")

        dialog.show()
    }

    override fun getBodyLayoutId(): Int {
       return R.layout.user_activity_set
    }

    override fun setCenterTitle(): String? {
       return "设置"
    }

}
