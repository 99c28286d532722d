/*
 * Shows the user privacy agreement as a web page inside the screen. It first fetches the app
 * configuration, and on success builds an AgentWeb inside the R.id.linner layout and loads the
 * fixed host plus the configured roul_url. Pause, resume, destroy and key events are passed on to
 * AgentWeb. Until the configuration arrives, mAgentWeb is null and each of these calls does
 * nothing.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout

import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.user.AppConfigInfo
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.just.agentweb.AgentWeb
import io.reactivex.disposables.Disposable

class RuloActivity : TSActivity<IBaseViewModel>() {
    /**
     * Null until the config request succeeds; every use goes through a safe call.
     */
    var mAgentWeb: AgentWeb? = null
    /**
     * This screen uses no view model.
     */
    override fun createViewModel(): IBaseViewModel? {
        return null
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_rulo
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The subscription is registered through onSubscribe so the base activity can dispose of
        // it.
        UserDataRepositiory.getAPPStystem().compose(RxSchedulers.io_main()).subscribe(object :
            BaseSubscribeForV2<BaseResponse<AppConfigInfo>>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            // On failure only the base handling runs, and no web page is created.
            override fun onFailure(message: String, code: Int) {
                super.onFailure(message, code)
            }

            override fun onSuccess(t: BaseResponse<AppConfigInfo>?) {
                // The web view fills its parent, shows the default loading indicator and opens the
                // configured agreement URL.
                mAgentWeb = AgentWeb.with(this@RuloActivity)
                    .setAgentWebParent(
                        this@RuloActivity.findViewById(R.id.linner), LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go("https://host.example" + t?.data?.roul_url)
            }

        })
    }

    override fun setCenterTitle(): String {
        return "用户隐私协议"
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()

    }
    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // If AgentWeb handles the key, for example back moving through web history, the event is
        // consumed; otherwise, and while mAgentWeb is null, the normal activity handling applies.
        return if (mAgentWeb?.handleKeyEvent(keyCode,event) ?: false) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity tears down.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }


}
