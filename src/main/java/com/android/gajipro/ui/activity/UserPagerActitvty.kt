/*
 * Shows another user's profile page. initView builds a two-tab pager keyed by user_id and asks the
 * view model for the profile; the view model answers through getUserInfo, which fills the header
 * and follow button. initListener wires throttled clicks for back, follow or unfollow, and the
 * following and fans lists. Those list clicks pick "my" or "ta" routes by comparing the stored
 * user_id with this page's. A scroll listener fades the toolbar in over 170dp and toggles the
 * scroll view's own scrolling against toolBarPositionY, which dealWithViewPager sets only after
 * the toolbar is laid out.
 */
package com.android.gajipro.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.utils.DisplayUtil
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.UIUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.MyViewPageAdapter
import com.android.baselibrary.widget.ScreenUtil
import com.android.baselibrary.widget.myIndicator.CommonNavigator
import com.android.baselibrary.widget.myIndicator.ViewPagerHelper
import com.android.gajipro.R
import com.android.gajipro.ui.fragment.UserCircleFragment
import com.android.gajipro.ui.fragment.UserPubFragment
import com.android.gajipro.view.IUserPagerView
import com.android.gajipro.vm.UserPagerViewModel
import com.android.gajipro.vm.i.IUserPagerViewModel
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.user_activity_user_pager.*
import java.util.concurrent.TimeUnit

/**
 *  他人主页
 */
class UserPagerActitvty : TSActivity<IUserPagerViewModel>(), IUserPagerView {

    /**
     * Set only by getUserInfo, so header text and follow clicks see null until the profile
     * arrives.
     */
    var userInfo: UserInfo? = null

    /**
     * Stays 0 until the posted dealWithViewPager runs after layout.
     */
    internal var toolBarPositionY = 0 //toolbar底部的Y坐标

    lateinit var page_toolbar: Toolbar

    @JvmField
    var user_id:String = ""

    override fun getUserInfo(data: UserInfo) {
        userInfo = data
        // Server image paths are appended to a fixed base URL; a null head_icon appends the text
        // "null".
        ImageLoaderUtils.loadCircle(this,user_icon, "https://app.example" + userInfo?.head_icon)
        ImageLoaderUtils.loadImaPagerBGNormal(this,bg_image, "https://app.example" + userInfo?.bg_image)
        user_nick.text = userInfo?.name
        follow_num.text = userInfo?.follownum.toString()
        fan_num.text = userInfo?.fansnum.toString()
        // Only sex == 1 gets the boy icon; any other value, including null, gets the girl icon.
        user_nick.setCompoundDrawables(null, null, if (userInfo?.sex == 1) UIUtils.getCompoundDrawables(this, R.mipmap.icon_boy) else UIUtils.getCompoundDrawables(this, R.mipmap.icon_gril), null)
        // A sign that StringUtils.isSpace rejects is replaced by placeholder text.
        tv_sign.text = if(StringUtils.isSpace(userInfo?.sign_info)) "该用户暂无设置签名～" else userInfo?.sign_info


        //判断是不是自己
        var currentUserId = SpUtils.get(context(),"user_id","") as String
        // Hidden only when a stored id exists and matches the profile's user_id ignoring case; an
        // empty stored id keeps the button visible.
        lay_follow.visibility = if(!StringUtils.isSpace(currentUserId) &&
                StringUtils.equalsIgnoreCase(currentUserId,data.user_id)) View.GONE else View.VISIBLE

        // Both flags must be 1 for the mutual label; isfans 1 with isfollow 0 falls through to the
        // plain "关注" style.
        if (userInfo?.isfollow == 1 && userInfo?.isfans == 1) { //互相关注
            tv_follow.text = "互相关注"
            tv_follow.setTextColor(resources.getColor(R.color.text_color_hint))
            lay_follow.setBackground(getDrawable(R.drawable.bg_joinun_blue_style))
        }else if(userInfo?.isfollow == 1){ //关注
            tv_follow.text = "已关注"
            tv_follow.setTextColor(resources.getColor(R.color.text_color_hint))
            lay_follow.setBackground(getDrawable(R.drawable.bg_joinun_blue_style))
        }else{ //未关注
            tv_follow.text = "关注"
            tv_follow.setTextColor(resources.getColor(R.color.text_color_write))
            lay_follow.setBackground(getDrawable(R.drawable.bg_follow_yello_style))
        }
    }

    override fun createViewModel(): IBaseViewModel = UserPagerViewModel(this)

    override fun initListener() {
        // throttleFirst lets only the first click in each JITTER_SPACING_TIME-second window
        // through, so double taps act once.
        addDisposable(RxView.clicks(title_back)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe { finish() })

        addDisposable(RxView.clicks(tv_follow)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // A user who is not logged in is sent to the login route and nothing else
                    // happens.
                    val isLogin = SpUtils.get(context(), "UISLOGIN", false) as Boolean
                    if (!isLogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                        return@subscribe
                    }


                    // Only isfollow exactly 0 follows directly; any other value, including a null
                    // userInfo, opens the unfollow confirmation.
                    if(userInfo?.isfollow == 0) {
                        viewModel?.followUser(userInfo)
                    }else{
                        CommomDialog(this@UserPagerActitvty, R.style.dialog, "确定取关${userInfo?.name}么？", CommomDialog.OnCloseListener { dialog, confirm ->
                            if (confirm) {
                                viewModel?.exitfollow(userInfo)
                                dialog.dismiss()
                            }
                        }).setTitle("提示").show()
                    }
                })


        addDisposable(RxView.clicks(tv_follow_lay)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe{
                    var currentUserId = SpUtils.get(context(),"user_id","") as String
                    // Compares against the intent's user_id rather than userInfo, so this works
                    // before the profile has loaded.
                    if (!StringUtils.isSpace(currentUserId) && StringUtils.equalsIgnoreCase(currentUserId,user_id)) {
                        ARouter.getInstance().build("/user/myfollows/aty").navigation()
                    }else{
                        ARouter.getInstance().build("/user/tafollows/aty").withString("user_id",user_id).navigation()
                    }
                })

        addDisposable(RxView.clicks(tv_fans_lay)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe{

                    var currentUserId = SpUtils.get(context(),"user_id","") as String
                    if (!StringUtils.isSpace(currentUserId) && StringUtils.equalsIgnoreCase(currentUserId,user_id)) {
                        ARouter.getInstance().build("/user/myfans/aty").navigation()
                    }else{
                        ARouter.getInstance().build("/user/tafans/aty").withString("user_id",user_id).navigation()
                    }
                })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Assigned first because the scroll listener and dealWithViewPager use it; touching the
        // lateinit earlier would throw.
        page_toolbar = findViewById(R.id.toolbar)

        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this,page_toolbar)
        StatusBarUtil.setPaddingSmart(this,layout_tool)

        val titles = ArrayList<String>()
        titles.add("发布")
        titles.add("圈子")

        val frags = ArrayList<Fragment>()
        // Fragment order must match titles, so index 0 is "发布" and index 1 is "圈子".
        frags.add(UserPubFragment.newInstance(user_id))
        frags.add(UserCircleFragment.newInstance(user_id))

        view_pager.adapter = MyViewPageAdapter(supportFragmentManager,titles, frags)

        /**
         * 连接ViewPager与ViewPageIndicator
         */
        magic_indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // Gets the same titles list, so tab labels and their indexes line up with the pager's
        // pages.
        commonNavigator.adapter = UserPagerNavigatorAdapter(this,titles)
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, view_pager)
        view_pager.currentItem = 0


        //toolbar布局完成后再调整ViewPager高度
        page_toolbar.post { dealWithViewPager() }

        // The result comes back asynchronously through getUserInfo.
        viewModel?.getUserInfo(user_id)

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            internal var lastScrollY = 0
            // Scroll distance in pixels over which the toolbar fades fully in.
            internal var h = DisplayUtil.dp2px(this@UserPagerActitvty, 170f)
            // Keeps only the RGB bits so an alpha byte can be ORed in from the scroll offset.
            internal var color = ContextCompat.getColor(
                    applicationContext, R.color.bg_write) and 0x00ffffff

            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                val location = IntArray(2)
                magic_indicator.getLocationOnScreen(location)
                val y = location[1]
                // Once the indicator's top is at or above the toolbar bottom, the scroll view's
                // own scrolling is switched off, and switched back on below it.
                if (y <= toolBarPositionY) {
                    scrollView.setNeedScroll(false)
                } else {
                    scrollView.setNeedScroll(true)
                }

                var scrollY = scrollY
                // Updates run only while the previous offset was under h, so after passing h the
                // toolbar stays at its last state until a later event starts below h.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY
                    page_toolbar.setAlpha(1f * mScrollY / h)
                    // Example with h = 510: scrollY 255 gives alpha 0.5 and background alpha byte
                    // 255*255/510 = 127 shifted into bits 24–31.
                    page_toolbar.setBackgroundColor(255 * mScrollY / h shl 24 or color)
                    // First half: the light back icon fades 1→0 by h/2 with no title. Second half:
                    // the dark icon shows at alpha 0.5→1 with the user's name.
                    if (mScrollY < h / 2) {
                        title_back.setImageResource(R.mipmap.icon_user_back)
                        title_back.setAlpha(1f - (2 * mScrollY).toFloat() / h)
                        tv_center_name.text = ""
                    }else{
                        title_back.setImageResource(R.mipmap.nav_icon_back)
                        title_back.setAlpha(1f * mScrollY / h)
                        tv_center_name.text = userInfo?.name
                    }
                }
                // Stores the clamped value, which is what the next h check compares against.
                lastScrollY = scrollY
            }
        })

        // Starts fully transparent so the header image shows under the toolbar before any
        // scrolling.
        page_toolbar.alpha = 0f
        page_toolbar.setBackgroundColor(0)

    }

    /**
     * 让ViewPager的高度 = 屏幕高度 - toolbar高度 - 指示器高度 + 1
     */
    private fun dealWithViewPager(){

        // Posted from initView so the toolbar has a real height here; before this runs the value
        // is 0.
        toolBarPositionY = page_toolbar.height //toolbar底部的Y坐标

        val layoutParams = view_pager.layoutParams
        // Example: screen 2340, toolbar 200 and indicator 130 give a pager height of 2011.
        layoutParams.height = ScreenUtil.getScreenHeightPx(applicationContext) -
                toolBarPositionY -
                magic_indicator.height + 1
        view_pager.setLayoutParams(layoutParams)
    }

    override fun getBodyLayoutId(): Int = R.layout.user_activity_user_pager


    /**
     * The base toolbar is turned off; this page uses its own R.id.toolbar.
     */
    override fun showToolbar(): Boolean = false

    /**
     * Clamped scroll offset, never above h, shared with the scroll listener.
     */
    internal var mScrollY: Int = 0

}
