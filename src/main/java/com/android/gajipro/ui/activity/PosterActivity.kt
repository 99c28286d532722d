/*
 * Shows a swipeable banner of posters and lets the user share, link or save whichever poster is
 * currently selected. initView asks the view model for posters, and the view model answers through
 * posterData, which stores the list and builds the banner. The banner's page listener keeps posi
 * in step with the visible page, and every click handler reads datas[posi]. Handlers do nothing
 * until a non-empty list has arrived. Two helpers also write a bitmap to external storage and the
 * media gallery, and re-encode a bitmap into a size-limited byte array.
 */
package com.android.gajipro.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.user.PosterInfo
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.ToastUtils
import com.android.baselibrary.utils.WxShareUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.PosterViewHolder
import com.android.gajipro.view.IPosterView
import com.android.gajipro.vm.PosterViewModel
import com.android.gajipro.vm.i.IPosterViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import io.reactivex.functions.Consumer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class PosterActivity : TSActivity<IPosterViewModel>(), IPosterView {

    /**
     * The base activity uses this instance as viewModel; passing this lets PosterViewModel call
     * back into IPosterView methods such as posterData.
     */
    override fun createViewModel(): IBaseViewModel {
        return PosterViewModel(this)
    }

    /**
     * Only starts the load; the banner is filled later, when posterData is called.
     */
    override fun initView(savedInstanceState: Bundle?) {
        viewModel?.getPoster()
    }

    /**
     * Each button goes through throttleFirst, so only the first click in each
     * JITTER_SPACING_TIME-second window gets through. Every subscription is passed to
     * addDisposable at the end so the base class can own its lifetime.
     */
    override fun initListener() {
        super.initListener()
        var wechatDisposable =
            RxView.clicks(findViewById(R.id.tv_wechat))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        // The list is null before posterData runs, so a click at that point is
                        // ignored.
                        if (datas.isNullOrEmpty())
                            return
                        // A poster whose url is null or whitespace is not shared, even though the
                        // shared address is built from img.
                        if (StringUtils.isSpace(datas!![posi]?.url))
                            return
                        // This call and the one in the next handler differ only in their last
                        // string argument.
                        WxShareUtils.setImgUrlShare(
                            this@PosterActivity,
                            "https://app-server.example${datas!![posi]?.img}",
                            datas!![posi]?.title,
                            "asd"
                        )
                    }
                })
        var chatFriendDisposable =
            RxView.clicks(findViewById(R.id.tv_chat_friend))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        if (datas.isNullOrEmpty())
                            return
                        if (StringUtils.isSpace(datas!![posi]?.url))
                            return
                        WxShareUtils.setImgUrlShare(
                            this@PosterActivity,
                            "https://app-server.example${datas!![posi]?.img}",
                            datas!![posi]?.title,
                            "wxq"
                        )
                    }
                })
        var linkDisposable =
            RxView.clicks(findViewById(R.id.tv_link))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        if (datas.isNullOrEmpty())
                            return
                        if (StringUtils.isSpace(datas!![posi]?.url))
                            return
                        var cmb =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // A url that already contains "http" is copied as it is; any other value
                        // is treated as a path and prefixed with the server address.
                        if (datas!![posi]?.url!!.contains("http"))
                            cmb.setText(datas!![posi]?.url)
                        else
                            cmb.setText("https://app-server.example${datas!![posi]?.url}")
                        ToastUtils.showLongToast("复制成功，可以发给朋友们了。")
                    }
                })
        var saveImageDisposable =
            RxView.clicks(findViewById(R.id.tv_save_image))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        if (datas.isNullOrEmpty())
                            return
                        // Unlike the other handlers, this one does not check url. The image is
                        // loaded asynchronously, and only a successful load reaches the view
                        // model's save.
                        Glide.with(this@PosterActivity).asBitmap()
                            .load("https://app-server.example${datas!![posi]?.img}")
                            .into(object : SimpleTarget<Bitmap>(){
                                // A failed load only runs the default handling, so no message is
                                // shown.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    viewModel?.saveToSystemGallery(resource)
                                }

                            })
                    }
                })
        addDisposable(wechatDisposable)
        addDisposable(chatFriendDisposable)
        addDisposable(linkDisposable)
        addDisposable(saveImageDisposable)
    }

    /**
     * Writes the bitmap as a full-quality JPEG named after the current time in milliseconds,
     * inserts it into MediaStore, then broadcasts a scan request for the file. A failed write
     * returns before the gallery steps run.
     */
    fun saveToSystemGallery(context: Context, bmp: Bitmap) { // 生成路径
        val dirFile =
            File(Environment.getExternalStorageDirectory(), "vgmap")
        // Only the single vgmap level is created, because the external storage root already
        // exists.
        if (!dirFile.exists()) {
            dirFile.mkdir()
        }
        // 文件
        val fileName: String =
            System.currentTimeMillis().toString() + ".jpg"
        val file = File(dirFile, fileName)
        try {
            val fos =
                FileOutputStream(file)
            bmp.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                fos
            ) // 保存bitmap至本地
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        // 其次把文件插入到系统图库
        try {
            // A FileNotFoundException here is only printed, so the scan broadcast that follows is
            // still sent.
            MediaStore.Images.Media.insertImage(
                context.getContentResolver(), file.absolutePath,
                fileName, null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // 最后通知图库更新
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)
            )
        )
    }

    /**
     * Returns the PNG encoding if it is already no longer than maxKb. Otherwise it re-encodes as
     * JPEG at falling quality.
     */
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        val format = Bitmap.CompressFormat.PNG
        val quality = 100
        bitmap.compress(format, quality, baos)
        var options = 100
        // The limit is tested against the array length in bytes. Starting at 100, quality drops by
        // 10 after each try and the loop stops once options reaches 10, so JPEG is tried at most
        // nine times (100 down to 20). The last attempt's bytes are returned even if they still
        // exceed the limit.
        while (baos.toByteArray().size > maxKb && options != 10) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        return baos.toByteArray()
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_poster
    }

    override fun setCenterTitle(): String {
        return "海报"
    }

    /**
     * Filled only by posterData; read by every click handler together with posi.
     */
    var datas: MutableList<out PosterInfo>? = null

    /**
     * Index of the selected banner page, updated by onPageSelected. It starts at 0, which matches
     * the first page shown.
     */
    var posi = 0

    override fun posterData(datas:  MutableList<out PosterInfo>) {
        this.datas = datas
        var adapter = PosterViewHolder(datas)
        // Rounded corners of 5dp, a gallery effect with neighbouring pages partly visible, and
        // automatic paging every 5000 ms.
        findViewById<Banner<PosterInfo, PosterViewHolder>>(R.id.banner)
            .setAdapter(adapter)
            .setBannerRound(BannerUtils.dp2px(5f).toFloat())
            .setBannerGalleryEffect(20, 5)
            .setLoopTime(5000)
            .setIndicator(CircleIndicator(this))
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // This is the only listener callback with a body, and it keeps the click handlers
                // pointed at the visible poster.
                override fun onPageSelected(position: Int) {
                    posi = position
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
    }

}
