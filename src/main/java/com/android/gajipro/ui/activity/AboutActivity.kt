/*
 * Shows an about page as embedded web content, with its address taken from the locally stored app
 * config. initView reads config 1 on the disk executor, then switches to the UI thread to build
 * the AgentWeb view inside the layout's container. The lifecycle callbacks forward to the web view
 * only once it exists, which is why mAgentWeb is nullable.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.android.baselibrary.base.BaseApplication
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.just.agentweb.AgentWeb

class AboutActivity :TSActivity<IBaseViewModel>(){
    /**
     * Stays null until the config read finishes, and for good if the link is blank.
     */
    var mAgentWeb: AgentWeb?=null
    /**
     * 初始化 view 及相关的监听器
     *
     */
    override fun initView(savedInstanceState: Bundle?) {
        // If the app instance, executor or database is null, the safe-call chain stops there and
        // no page loads.
        BaseApplication.getInsApp()?.appExecu?.diskIO()?.execute {
            val config = BaseApplication.getInsApp()?.database?.currAppAdver?.getCurrAppConfig(1)
            runOnUiThread {
                // A null or blank link leaves the container empty and mAgentWeb null.
                if (StringUtils.isSpace(config?.link_url)) {
                    return@runOnUiThread
                }
                mAgentWeb = AgentWeb.with(this@AboutActivity)
                .setAgentWebParent(findViewById<View>(R.id.linner) as LinearLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready().go(if (config?.link_url!!.contains("http")) config?.link_url
                else "https://api.example" + config?.link_url)
            }
        }
    }
    /**
     * The web view is paused before the superclass call, the reverse of onResume.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()

    }
    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    override fun onDestroy() {
        // Releases the web view before the activity itself is destroyed.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
    /**
     * 创建 ViewModel
     */
    override fun createViewModel(): IBaseViewModel? {
        return null
    }

    /**
     * 绑定 layout
     */
    override fun getBodyLayoutId(): Int {
        return R.layout.activity_about
    }
    /**
     * 设置 toolbar的 center title
     */
    override fun setCenterTitle(): String {
        return "关于嘎集"
    }
}
