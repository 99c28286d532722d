/*
 * Runs the app's main screen: a ViewPager holding four fragments fetched by ARouter path, under a
 * bottom bar of four tabs and a publish button. Swipes reach the page listener and taps reach the
 * click handlers, and both keep mCurrenPage and the tab styling in step with the pager. An
 * AppUpgrade helper is set up on entry, asked for a background version check two seconds later,
 * and released in onDestroy. Leaving the app by back key takes two presses within two seconds.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseApplication
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.MyViewPagerAdapter
import com.android.gajipro.R
import com.android.gajipro.updataapk.AppUpgrade
import com.android.gajipro.updataapk.AppUpgradeManager
import com.android.gajipro.view.IMainView
import com.android.gajipro.vm.MainViewModel
import com.android.gajipro.vm.i.IMainViewModel
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.activity_main.*

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class MainActivity : TSActivity<IMainViewModel>(), IMainView {

    private val TAG = "MainActivity"
    /**
     * Hands this activity to MainViewModel as its IMainView.
     */
    override fun createViewModel(): IBaseViewModel {
        return MainViewModel(this)
    }

    /**
     * True only during the two-second window after a first back press; the Timer in onBackPressed
     * resets it.
     */
    private var mBackKeyPressed: Boolean = false
    /**
     * Fragments in tab order, so the list index equals the matching PAGE_ constant.
     */
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * These indices must match the order in which initViewPager adds the fragments.
     */
    val PAGE_HOME = 0
    val PAGE_BOOK = 1
    val PAGE_CIRCLE = 2
    val PAGE_MINE = 3
    /**
     * Mirrors the pager's selected index; it is updated by onPageSelected and the tab clicks, and
     * it lets a tap on the current tab skip a redundant setCurrentItem.
     */
    private var mCurrenPage = 0
    var appUpgrade: AppUpgrade? = null

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Closes the splash screen once the main screen is being built.
        BaseApplication.finishActivity(SplashActitvty::class.java)
        appUpgrade = AppUpgradeManager.getInstance()
        // Must run before the delayed check below and before the unInit call in onDestroy.
        appUpgrade!!.init(this)
        StatusBarUtil.setStatusBarMode(this, true)

        initViewPager()
        // The page listener is attached only later, so the first highlight is applied directly
        // here.
        changeNavigationButton(PAGE_HOME)

        setCurrentPage()

        vp_home.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mCurrenPage = position
                changeNavigationButton(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // A Handler made on the main thread posts to the main looper, so the version check runs on
        // the UI thread 2000 ms after setup.
        Handler().postDelayed({
            appUpgrade?.checkLatestVersionBackground(this)
        }, 2000)
    }


    private fun initViewPager() {
        val adapter = MyViewPagerAdapter(supportFragmentManager)
        mFragmentList.clear()
        // The order here sets the tab indices: 0 shop, 1 homedynamic, 2 NoticeFragment, 3 person.
        mFragmentList.add(ARouter.getInstance().build("/shop/frg").navigation() as Fragment)
        mFragmentList.add(ARouter.getInstance().build("/homedynamic/frg").navigation() as Fragment)
        mFragmentList.add(ARouter.getInstance().build("/NoticeFragment/frg").navigation() as Fragment)
        mFragmentList.add(ARouter.getInstance().build("/person/frg").navigation() as Fragment)

        adapter.bindData(mFragmentList)
        vp_home.adapter = adapter
        // With a limit of 4 on a four-page pager, every page stays attached, so switching tabs
        // does not rebuild fragments.
        vp_home.offscreenPageLimit = mFragmentList.size
    }

    private fun setCurrentPage() {
        mCurrenPage = PAGE_HOME
        // Passing false jumps straight to the page with no scroll animation.
        vp_home.setCurrentItem(PAGE_HOME, false)
    }

    /**
     * Gives the selected tab its pressed icon and black text, and every other tab its normal icon
     * and hint colour; for position 2 only the circle tab is dark.
     */
    private fun changeNavigationButton(position: Int) {
        iv_choice.setImageResource(if (position == PAGE_HOME) R.mipmap.icon_dynamic_pre else R.mipmap.icon_dynamic_nor)
        tv_choice.setTextColor(if (position == PAGE_HOME) resources.getColor(R.color.text_color_black) else resources.getColor(R.color.text_color_hint))
        iv_book.setImageResource(if (position == PAGE_BOOK) R.mipmap.icon_circle_pro else R.mipmap.icon_circle_nor)
        tv_book.setTextColor(if (position == PAGE_BOOK) resources.getColor(R.color.text_color_black) else resources.getColor(R.color.text_color_hint))
        iv_circle.setImageResource(if (position == PAGE_CIRCLE) R.mipmap.icon_book_pre else R.mipmap.icon_book_nor)
        tv_circle.setTextColor(if (position == PAGE_CIRCLE) resources.getColor(R.color.text_color_black) else resources.getColor(R.color.text_color_hint))
        iv_commun.setImageResource(if (position == PAGE_MINE) R.mipmap.icon_me_pre else R.mipmap.icon_me_nor)
        tv_commun.setTextColor(if (position == PAGE_MINE) resources.getColor(R.color.text_color_black) else resources.getColor(R.color.text_color_hint))
    }

    override fun initListener() {
        // throttleFirst lets the first click through and drops any further clicks for
        // JITTER_SPACING_TIME seconds, and addDisposable ties the subscription to the activity.
        addDisposable(RxView.clicks(lay_choice)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    if (mCurrenPage != PAGE_HOME) {
                        vp_home.setCurrentItem(PAGE_HOME, false)
                        mCurrenPage = PAGE_HOME
                    }
                })

        addDisposable(RxView.clicks(lay_commun)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // Reads the stored UISLOGIN flag through SpUtils, using false as the default
                    // when nothing is saved.
                    var isLogin: Boolean = SpUtils.get(this, "UISLOGIN", false) as Boolean
                    if (isLogin){
                        if (mCurrenPage != PAGE_MINE) {
                            vp_home.setCurrentItem(PAGE_MINE, false)
                            mCurrenPage = PAGE_MINE
                        }
                    }else{
                        // When not logged in, it opens the login screen and the pager and
                        // mCurrenPage stay as they were.
                        ARouter.getInstance().build("/user/login/aty").navigation()
                    }
                })

        addDisposable(RxView.clicks(lay_book)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    if (mCurrenPage != PAGE_BOOK) {
                        vp_home.setCurrentItem(PAGE_BOOK, false)
                        mCurrenPage = PAGE_BOOK
                    }
                })

        addDisposable(RxView.clicks(lay_circle)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    if (mCurrenPage != PAGE_CIRCLE) {
                        vp_home.setCurrentItem(PAGE_CIRCLE, false)
                        mCurrenPage = PAGE_CIRCLE
                    }
                })

        addDisposable(RxView.clicks(lay_add)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // The publish button only navigates, so the selected tab is unchanged.
                    ARouter.getInstance().build("/publish_dynamic/frg").navigation()
                })
    }



    override fun onBackPressed() {
        //再按一次退出
        if (!mBackKeyPressed) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mBackKeyPressed = true
            // Clears the flag after 2000 ms, so a later press starts the two-step exit over.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    mBackKeyPressed = false
                }
            }, 2000)//2秒内按下返回键，则退出程序
        } else {
            System.exit(0)
            finish()
        }
    }

    override fun setOrientation() {

    }

    /**
     * Any change in login state sends the pager back to the home page.
     */
    override fun isLogining(isLogin: Boolean) {
        super.isLogining(isLogin)
        setCurrentPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpgrade?.unInit()
    }
}
