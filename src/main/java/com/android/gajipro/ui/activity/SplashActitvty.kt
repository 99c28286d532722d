/*
 * Splash screen that runs a 3-second countdown on a skip button and can show an ad image. On first
 * launch a privacy dialog comes first: accepting stores the flag and starts adWork, and declining
 * finishes the activity. adWork reads the ad config on the disk executor, then on the UI thread
 * starts the timer and loads the image. mIsStopTimer is shared by the click handler and the timer:
 * a skip tap or an ad tap sets it, so the timer's onFinish no longer opens the main screen. A skip
 * tap opens the main screen and finishes the splash.
 */
package com.android.gajipro.ui.activity

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseApplication
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.user.AppConfigInfo
import com.android.baselibrary.dialog.PrivateDiaolog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.android.gajipro.R

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.user_activity_splash.*

class SplashActitvty : TSActivity<IBaseViewModel>() ,View.OnClickListener{

    private var mDownTimer: CountDownTimer? = null
    // Set when the user has already left the countdown by a skip or ad tap; onFinish navigates
    // only while it is false.
    private var mIsStopTimer = false
    // Null until adWork's disk read completes; the ad tap handler ignores taps while it is null.
    private var appAdverBean : AppConfigInfo? = null


    override fun getBodyLayoutId(): Int {
        return R.layout.user_activity_splash
    }

    override fun usePermisson(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        invadeStatusBar()
        // The default of true makes a missing key count as a first launch.
        var isFirstUse = SpUtils.get(this, "isfirst", true) as Boolean
        if (isFirstUse) {
            PrivateDiaolog.newInstance()
                .setSureClick(object : PrivateDiaolog.PrivateListener {
                    override fun isyes(){
                        // The flag is written only on accept, so declining shows the dialog again
                        // on the next launch.
                        SpUtils.put(this@SplashActitvty, "isfirst", false)
                        adWork()
                    }

                    override fun isno() {
                        finish()
                    }
                })
                .show(supportFragmentManager, "selectfamily")
        } else {
            adWork()
        }
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.button ->{
                // The flag stops a repeated skip tap from navigating twice and stops onFinish from
                // navigating again afterwards.
                if (mIsStopTimer) return
                else mIsStopTimer = true
                ARouter.getInstance().build("/main/aty").navigation()
                finish()
            }
            R.id.imageView ->{
                // Without an ad link, tapping the image does nothing and the countdown keeps
                // running.
                if (appAdverBean == null || StringUtils.isSpace(appAdverBean?.splash?.splash_url)) return
                // Cancelling the timer and setting the flag both keep onFinish from opening the
                // main screen over the ad page.
                mDownTimer?.cancel()
                mIsStopTimer = true
                ARouter.getInstance().build("/adver/aty").withString("url", appAdverBean?.splash?.splash_url).navigation()


            }
        }
    }
    override fun createViewModel(): IBaseViewModel? {
        return null
    }

    // Draws the content edge to edge under a transparent status bar; on versions before LOLLIPOP
    // the window is left unchanged.
    protected fun invadeStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // IMMERSIVE_STICKY lets the hidden navigation bar reappear briefly on a swipe and hide
            // again.
            option = option or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.decorView.systemUiVisibility = option //内容延伸到状态栏下并隐藏导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Cancelling keeps onFinish from navigating after the activity is gone.
        mDownTimer?.cancel()
        super.onDestroy()
    }


    // RxPermissions emits a single combined result, so adWork runs only when all three permissions
    // are granted.
    private fun requestPeress() {
       val sub = mRxPermissions
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(granted: Boolean) {
                    if (granted) {
                        adWork()
                    }
                }
            })
        // The subscription is registered with the base activity's disposables rather than kept in
        // a field.
        addDisposable(sub)
    }

    // 在磁盘线程读取本地广告配置，再回到主线程显示倒计时和广告图
    private fun adWork(){
        BaseApplication.getInsApp()?.appExecu?.diskIO()?.execute {
            // The database read runs off the main thread because Room-style queries block; the
            // result is shared with the click handler through appAdverBean.
            appAdverBean = BaseApplication.getInsApp()?.database?.currAppAdver?.getCurrAppConfig(1)
            runOnUiThread {
                // The skip button stays hidden when there is no ad image path.
                button.visibility = if (StringUtils.isSpace(appAdverBean?.splash?.splash_img)) View.GONE else View.VISIBLE
                // Ticks about once a second for 3000 ms; integer division truncates, so 2999 ms
                // shows "2s".
                mDownTimer = object : CountDownTimer(3000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        button.text = "跳过 " + millisUntilFinished / 1000 + "s"
                    }

                    override fun onFinish() {
                        button.text = "跳过 " + 0 + "s"
                        // onFinish only navigates and never calls finish, unlike the skip tap.
                        if (!mIsStopTimer) {
                            ARouter.getInstance().build("/main/aty").navigation()
                        }

                    }
                }
                mDownTimer?.start()
                // Listeners are attached only after the timer exists, so a skip tap cannot act
                // before the countdown has started.
                button.setOnClickListener(this)
                imageView.setOnClickListener(this)
                // Leaving here skips only the image load; the countdown is already running.
                if (StringUtils.isSpace(appAdverBean?.splash?.splash_img)) return@runOnUiThread
                Glide.with(this).load("https://api.example" + appAdverBean?.splash?.splash_img).into(object : SimpleTarget<Drawable>() {

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The skip button is shown again once the image arrives.
                        button.visibility = View.VISIBLE
                        imageView.setImageDrawable(resource)
                    }

                })
            }
        }
    }


}
