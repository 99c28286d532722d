/*
 * Shows an advert page in an embedded web view with no toolbar. The url field is filled from the
 * intent before initView runs. initView loads the page and wires the back icon to the main route,
 * and the lifecycle overrides pass pause, resume and destroy to the web view.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.jakewharton.rxbinding2.view.RxView
import com.just.agentweb.AgentWeb
import java.util.concurrent.TimeUnit

/**
 *    @description 广告
 */
class AdverActivity : TSActivity<IBaseViewModel>() {
    /**
     * Set in initView, so the lifecycle overrides rely on initView having run first.
     */
    internal lateinit var mAgentWeb: AgentWeb
    @JvmField
    var url: String? = ""
    /**
     * 初始化 view 及相关的监听器
     *
     */
    override fun initView(savedInstanceState: Bundle?) {
        mAgentWeb= AgentWeb.with(this)
                .setAgentWebParent(findViewById<View>(R.id.linner) as LinearLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready().go(if (url?.contains("http")!!) url else "https://api.example" + url)
        // Only the first click within JITTER_SPACING_TIME seconds gets through. The subscription
        // is handed to addDisposable.
        addDisposable(RxView.clicks(findViewById<ImageView>(R.id.icon_back))
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // Goes to the main route instead of just finishing this screen.
                    ARouter.getInstance().build("/main/aty").navigation()
                })

    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }
    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }
    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    /**
     * 创建 ViewModel
     */
    override fun createViewModel(): IBaseViewModel? {
        return  null
    }

    /**
     * 绑定 layout
     */
    override fun getBodyLayoutId(): Int {
        return R.layout.activity_adver
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true for the back key skips the superclass handling of that key. Every other
        // key goes to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
    /**
     * 设置 toolbar的 center title
     */
    override fun setCenterTitle(): String {
        return "详情"
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun showToolBarDivider(): Boolean {
        return true
    }

}
