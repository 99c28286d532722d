/*
 * Shows the details of one circle taken from the launching intent: its image, name and
 * description, with a blurred copy of the same image fetched separately as the header background.
 * The toolbar is made transparent over an immersive status bar. The back icon closes the screen
 * through a throttled click stream. initListener relies on icon_back having been assigned in
 * initView.
 */
package com.android.gajipro.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding2.view.RxView
import com.zhouwei.blurlibrary.EasyBlur

import java.util.concurrent.TimeUnit

class CircleInfoActivity : TSActivity<IBaseViewModel>(){
    override fun getBodyLayoutId(): Int {
        return R.layout.circle_activity_circle_info
    }

    override fun createViewModel(): IBaseViewModel? {
        // Returns null because this screen has no view model; all it shows comes from the "bean"
        // intent extra.
        return null;
    }
    lateinit var cirtoolbar: Toolbar
    lateinit var title_center: TextView
    lateinit var img_right: ImageView
    lateinit var icon_back: ImageView
    /**
     * Stays null when the "bean" extra is absent. The safe calls below then pass null to setText,
     * which leaves the name and description empty.
     */
    var bean:CircleInfo? = null
    lateinit var circle_title: TextView
    override fun showToolbar(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The nullable cast yields null for a missing extra but throws ClassCastException if the
        // extra holds another type.
        bean = intent.getSerializableExtra("bean") as CircleInfo?
        cirtoolbar = findViewById<Toolbar>(R.id.toolbar)
        icon_back = findViewById<ImageView>(R.id.title_back)
        img_right = findViewById<ImageView>(R.id.img_right)
        title_center = findViewById<TextView>(R.id.title_center)
        circle_title = findViewById<TextView>(R.id.circle_title)
        // The bean's image path is appended to the fixed host prefix. Glide requests the same URL
        // again below as a Bitmap for the blurred background.
        ImageLoaderUtils.loadImaNormal(this,findViewById<ImageView>(R.id.circle_image),"https://api.example"+bean?.img)
        findViewById<TextView>(R.id.circle_info).text= bean?.desc
        circle_title.text = bean?.name
        // blurred copy of the circle image as the header background
        Glide.with(this)
            .asBitmap().load("https://api.example"+bean?.img)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Runs in Glide's ready callback with radius 20 and scale 15. The result goes
                    // straight into bg_image, while circle_image keeps the sharp version.
                    val blurBitmap = EasyBlur.with(this@CircleInfoActivity)
                        .bitmap(resource)
                        .radius(20)
                        .scale(15)
                        .blur()
                    findViewById<ImageView>(R.id.bg_image).setImageBitmap(blurBitmap)
                }})
        // Immersive mode comes first, then setPaddingSmart adjusts the toolbar, and finally its
        // background is cleared so the blurred header shows through.
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, cirtoolbar)
        cirtoolbar.setBackgroundColor(Color.TRANSPARENT)

    }

    override fun initListener() {
        // throttleFirst lets only the first tap in each JITTER_SPACING_TIME-second window through,
        // so rapid taps call finish once.
        val disposable =RxView.clicks(icon_back)
            .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
            .subscribe { finish()}
        // The subscription is handed to the base activity through addDisposable instead of being
        // kept here.
        addDisposable(disposable)
    }

}
