/*
 * Shows one page in an AgentWeb view placed inside the layout's container and lets the user share
 * it through a bottom dialog. The five fields are filled by the ARouter injector from the Intent
 * before initView reads them. initView creates mAgentWeb only when url is not blank, so the pause,
 * resume, destroy and key overrides each check that it was initialized before forwarding to
 * AgentWeb. The share items resolve share_url the same way initView resolves url, then hand the
 * link, title, description and image to WxShareUtils with a different final tag for each item.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout

import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.WxShareUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.CommonBottonDialog
import com.android.gajipro.R
import com.android.gajipro.view.IShopWebView
import com.android.gajipro.vm.ShopWebViewModel
import com.android.gajipro.vm.i.IShopWebViewModel
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.dynamic_activity_shop_web.*

class ShopWebActitvty : TSActivity<IShopWebViewModel>() , IShopWebView{

   @JvmField
   var url: String? = null

    @JvmField
    var share_url: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var img: String? = null

    @JvmField
    var desc: String? = null

    internal lateinit var mAgentWeb : AgentWeb

    override fun getBodyLayoutId(): Int {
        return R.layout.dynamic_activity_shop_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (StringUtils.isSpace(url)) return
        // 相对地址拼接服务器根地址
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                linner,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(if (url!!.contains("http")) url else "https://api.example" + url)
    }

    override fun setCenterTitle(): String? {
        return title
    }
    override fun onPause() {
        if (::mAgentWeb.isInitialized) {
            // Pauses the page's WebViews together with the activity; onResume undoes it.
            mAgentWeb.getWebLifeCycle().onPause() //暂停应用内所有WebView ， 调用mWebView.resumeTimers();/mAgentWeb.getWebLifeCycle().onResume(); 恢复。
        }
        super.onPause()
    }

    override fun onKeyDown(keyCode:Int, event:KeyEvent):Boolean {
        // When AgentWeb consumes the key, for example a back press that steps back in the page
        // history, the activity does not handle it and stays open.
        if (::mAgentWeb.isInitialized && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        if (::mAgentWeb.isInitialized) {
            mAgentWeb.getWebLifeCycle().onResume() //恢复
        }
        super.onResume()
    }

    override fun onDestroy() {
        if (::mAgentWeb.isInitialized) {
            // Releases the web views before the base class tears the activity down.
            mAgentWeb.getWebLifeCycle().onDestroy()
        }
        super.onDestroy()
    }



    override fun setRightImg(): Int {
        return  R.mipmap.icon_share
    }

    override fun setRightTitle() = "分享"

    // Opens a three-item bottom dialog whose first two items share the page and whose third item
    // adds no action of its own.
    override fun setRightClick() {
        val dialog = CommonBottonDialog.newInstance()
        dialog.setItem1Text("微信")
        dialog.setItem2Text("朋友圈")
        dialog.setItem3Text("取消")
        dialog.setOnItemClickListener(object : CommonBottonDialog.OnItemClickListener {
                override fun onItem1Click() {
                    // The same relative-or-absolute rule as initView, applied to share_url.
                    val url = if (share_url!!.contains("http"))  share_url else "https://api.example" + share_url
                   // The image path is always prefixed with the server root, unlike the link.
                   WxShareUtils.setHttpImgUrlShare(this@ShopWebActitvty,url,title,desc,"https://api.example"+img,"asd")
                }

                override fun onItem2Click() {
                    val url = if (share_url!!.contains("http"))  share_url else "https://api.example" + share_url
                    WxShareUtils.setHttpImgUrlShare(this@ShopWebActitvty,url,title,desc,"https://api.example"+img,"wxq")
                }

                override fun onItem3Click() {

                }
            })
            .show(supportFragmentManager, "tag")
    }

    override fun showToolBarDivider(): Boolean {
        return true
    }

    // The view model receives this activity as its IShopWebView.
    override fun createViewModel(): IBaseViewModel {
        return ShopWebViewModel(this)
    }
}
