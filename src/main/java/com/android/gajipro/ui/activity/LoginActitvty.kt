/*
 * Shows a login screen that sends the trimmed account and password to the view model, opens the
 * registration and password-recovery routes, and closes on the close icon. A local broadcast
 * receiver is registered in initView and unregistered in onDestroy. When a
 * "com.android.user.registe" broadcast arrives, it fills the account and password fields from its
 * phone and pwd extras. Each click stream is throttled so repeat taps within JITTER_SPACING_TIME
 * seconds are dropped, and each subscription is handed to addDisposable.
 */
package com.android.gajipro.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter

import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.Density
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.view.ILoginView
import com.android.gajipro.vm.LoginViewModel
import com.android.gajipro.vm.i.ILoginViewModel
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.user_activity_login.*

import java.util.concurrent.TimeUnit

class LoginActitvty : TSActivity<ILoginViewModel>(), ILoginView {


    /**
     * Null until initView creates it; onDestroy force-unwraps it, so initView must have run before
     * onDestroy or the unwrap throws.
     */
    private var localReceiver: LocalReceiver? = null

    override fun createViewModel(): IBaseViewModel {
        // Passes this activity, which implements ILoginView, to the view model.
        return LoginViewModel(this)
    }


    override fun getBodyLayoutId(): Int {
        return R.layout.user_activity_login
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun setHideBackIcon(): Boolean {
        return true
    }

    override fun usePermisson(): Boolean {
        return true
    }

    override fun setOrientation() {
        Density.setOrientation(this, "height")
    }


    inner class LocalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.android.user.registe" -> {
                    // A missing extra gives null, which setText shows as empty text.
                    name_ev.setText(intent.getStringExtra("phone"))
                    sign_tv.setText(intent.getStringExtra("pwd"))
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        localReceiver = LocalReceiver()
        // The filter admits only the action handled in LocalReceiver, and local broadcasts stay
        // within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver!!, IntentFilter("com.android.user.registe"))

        // 是否隐藏密码
        check_look.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                sign_tv.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                sign_tv.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun initListener() {
        // 注册
        addDisposable(RxView.clicks(tv_esct).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            ARouter.getInstance().build("/user/regi/aty").navigation()
        })

        addDisposable(RxView.clicks(tv_forgetpwd).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            ARouter.getInstance().build("/user/for_pwd/aty").navigation()
        })

        // 登录
        addDisposable(RxView.clicks(btn_login).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            // When viewModel is null the tap does nothing; both inputs are trimmed first, so " abc
            // " is sent as "abc".
            if (viewModel != null) {
                viewModel!!.requestLogin(name_ev.text.toString().trim(), sign_tv.text.toString().trim())
            }
        })
        addDisposable(RxView.clicks(icon_close).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            finish()

        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the receiver stops getting broadcasts once
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver!!)

    }
}
