/*
 * Shows one circle's detail screen: a header with its name, description, round image, blurred
 * background and join button, above a list of dynamics whose adapter comes from getAdapter.
 * initView asks the view model for the circle by cate_id, and the view model answers through
 * setBeanValue and changeDynamic. The loaded CircleInfo is kept in bean, read by the header,
 * toolbar and button handlers, and handed back to the launching screen on exit. setBeanValue
 * writes into header views that only getHeaderView assigns, so it must run after getAdapter has
 * built the header. The toolbar background fades in as the list scrolls.
 */
package com.android.gajipro.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.GlideEngine
import com.android.circlemodel.adapter.CircleDYMultiAdapter
import com.android.gajipro.R
import com.android.gajipro.adapter.CricleDYMultipleItem
import com.android.gajipro.view.ICircleDatailView
import com.android.gajipro.vm.CircleDatailViewModel
import com.android.gajipro.vm.i.ICircleDatailViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zhouwei.blurlibrary.EasyBlur

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CircleDatailActitvty : KQListActivity<ICircleDatailViewModel, CricleDYMultipleItem>(),
    ICircleDatailView<CricleDYMultipleItem> {
    override fun getAdapter(): BaseQuickAdapter<CricleDYMultipleItem, BaseViewHolder> {
        // Builds a new adapter on each call. Only the registered child ids trigger the child click
        // listener below.
        multiAdapter = CircleDYMultiAdapter(ArrayList())
        multiAdapter.addChildClickViewIds(
            R.id.circle_tag_name,
            R.id.post_img,
            R.id.tv_like
        )
        // A tap on the row body opens the dynamic's detail route, passing the dynamic id.
        multiAdapter.setOnItemClickListener { adapter, view, position ->
            var item = multiAdapter.getItem(position)
            var bean = item.dynamicInfo
            ARouter.getInstance()
                .build("/dynamicdatail/Acy")
                .withString("dynamic_id", bean.id)
                .navigation()
        }
        multiAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val viewId = view.id

            //通过adapter和position获取当前项的实体数据
            val item = adapter.getItem(position) as CricleDYMultipleItem
            var bean = item.dynamicInfo
            // The child click position counts data items only, while getItemViewType expects a
            // layout position that includes the header, so headerLayoutCount is added. Only rows
            // of view type 1 open the image preview.
            if (multiAdapter.getItemViewType(position + multiAdapter.headerLayoutCount) == 1) {
                if (viewId == R.id.post_img) {
                    // Builds a one-item preview list from the dynamic's first image path on the
                    // server, with downloading turned off in the preview.
                    var pzlist = ArrayList<LocalMedia>()
                    var localMedia = LocalMedia()
                    localMedia.path = "https://api.dev.example${bean.imgs[0]}"
                    localMedia.isCompressed = false
                    pzlist.add(localMedia)
                    PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, pzlist)
                }
            }

            if (viewId == R.id.circle_tag_name) {
                ARouter.getInstance().build("/userpage/acy")
                    .withString("user_id", bean?.user?.user_id)
                    .navigation()
            } else if (viewId == R.id.tv_like) {
                //登录状态
                var isLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                if (!isLogin) {
                    ARouter.getInstance()
                        .build("/user/login/aty")
                        .navigation()
                } else {
                    // islike 0 means not yet liked, and any other value unlikes. The data position
                    // is passed along so the view model can report back through changeDynamic with
                    // the same index.
                    if (bean.islike == 0) {
                        viewModel?.setLike(bean, position)
                    } else {
                        viewModel?.setUnLike(bean, position)
                    }
                }
            }
        }
        // The header is attached here, so headerLayoutCount becomes nonzero for every later
        // position mapping.
        multiAdapter?.addHeaderView(getHeaderView()!!)
        return multiAdapter
    }

    lateinit var multiAdapter: CircleDYMultiAdapter

    lateinit var circle_title: TextView
    lateinit var circle_info: TextView
    lateinit var circle_image: ImageView
    lateinit var bg_image: ImageView
    lateinit var tv_join: TextView

    //得到headerLayout
    private fun getHeaderView(): View? {
        // Inflated against mRvList without attaching, so the header gets the list's layout params
        // but is attached by the adapter.
        val headerView: View = layoutInflater.inflate(
            R.layout.circle_datail_header,
            mRvList,
            false
        )
        // These lateinit header views are assigned only here, so nothing may touch them before
        // getAdapter has run.
        circle_title = headerView.findViewById(R.id.circle_title)
        circle_info = headerView.findViewById(R.id.circle_info)
        circle_image = headerView.findViewById(R.id.circle_image)
        bg_image = headerView.findViewById(R.id.bg_image)
        tv_join = headerView.findViewById(R.id.tv_join)
        //圈子介绍
        addDisposable(RxView.clicks(circle_info)
            .throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
            .subscribe(Consumer<Any?> {
                ARouter.getInstance()
                    .build("/circleinfo/aty")
                    .withSerializable("bean", bean)
                    .navigation()
            })
        )
        //加入圈子
        addDisposable(RxView.clicks(tv_join)
            .throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
            .subscribe(Consumer<Any?> {
                var isLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                if (!isLogin) {
                    ARouter.getInstance()
                        .build("/user/login/aty")
                        .navigation()
                } else {
                    // is_join 1 means already joined, so the tap leaves the circle. Any other
                    // value, including a null bean, tries to join.
                    if (bean?.is_join == 1) {
                        viewModel?.exitCircle(bean)
                    } else {
                        viewModel?.joinCircle(bean)
                    }
                }
            })
        )
        return headerView
    }

    //创建viewModel
    override fun createViewModel(): IBaseViewModel {
        return CircleDatailViewModel(this)
    }

    lateinit var cirtoolbar: Toolbar
    lateinit var icon_back: ImageView
    lateinit var img_right: ImageView
    lateinit var title_center: TextView

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        cirtoolbar = findViewById(R.id.toolbar)
        icon_back = findViewById(com.android.baselibrary.R.id.title_back)
        img_right = findViewById(R.id.img_right)
        title_center = findViewById(R.id.title_center)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, cirtoolbar)
        StatusBarUtil.setStatusBarMode(this, true)
        // Posting defers the setup until the toolbar has been laid out, so cirtoolbar.bottom holds
        // a real value when the scroll math reads it.
        cirtoolbar.post(Runnable { dealWithViewPager() })
        // Starts the load whose result comes back through setBeanValue.
        viewModel?.getCircleDatail(cate_id)
    }

    override fun initListener() {
        addDisposable(RxView.clicks(icon_back)
            .throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
            .subscribe(Consumer<Any?> {
                // When the circle has loaded, it is returned with RESULT_OK so the caller gets the
                // current copy, join state included. Otherwise the screen closes without a result.
                if (bean != null) {
                    var intent = Intent()
                    intent.putExtra("bean", bean)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            })
        )
        addDisposable(RxView.clicks(findViewById<FloatingActionButton>(R.id.floatbutton))
            .throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
            .subscribe(Consumer<Any?> {
                // Opens the publish screen with the current circle, which may still be null if
                // details have not arrived.
                ARouter.getInstance()
                    .build("/publish_dynamic/frg")
                    .withSerializable("bean", bean)
                    .navigation()
            })
        )
        //更多功能
        addDisposable(RxView.clicks(img_right)
            .throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
            .subscribe(NoActionConsumer))
    }

    //根据列表滑动距离渐变toolbar背景
    private fun dealWithViewPager() {
        // Running total of vertical scroll, captured by the listener. It is never reset, so it
        // tracks the offset from the top.
        var mDistanceY = 0
        // RecyclerView的滑动监听
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mDistanceY += dy
                // 计算toolbar透明度渐变动画
                val toolbarHeight = cirtoolbar.bottom
                // Example: with a toolbar bottom of 200 and 50 px scrolled, scale is 0.25 and
                // alpha 63.75, which truncates to 63, giving a mostly transparent white. Past 200
                // px the background turns solid and the circle name appears as the title.
                if (mDistanceY <= toolbarHeight) {
                    val scale = mDistanceY.toFloat() / toolbarHeight
                    val alpha = scale * 255
                    cirtoolbar.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    title_center.text = ""
                } else {
                    cirtoolbar.setBackgroundResource(R.color.text_color_write)
                    title_center.text = bean?.name
                }
            }
        })
        // Starts fully transparent so the header image shows through until the list is scrolled.
        cirtoolbar.setBackgroundColor(Color.TRANSPARENT)
    }

    var bean: CircleInfo? = null
    /**
     * Exposed as a plain JVM field, so it can be set from outside. It is read both for the detail
     * request and by getCircle_id.
     */
    @JvmField
    var cate_id: String? = null

    override fun onBackPressed() {
        // Mirrors the back-button handler, so both exit paths return the same result.
        if(bean != null){
            var intent = Intent()
            intent.putExtra("bean",bean)
            setResult(Activity.RESULT_OK,intent)
        }
        super.onBackPressed()
    }

    //设置圈子详情会带来对象
    override fun setBeanValue(bean: CircleInfo?) {
        // Stored first so the toolbar title, the click handlers and the exit result all see the
        // new circle.
        this.bean = bean
        circle_title.text = bean?.name
        ImageLoaderUtils.loadNormalRound(
            this, circle_image,
            "https://api.dev.example" + bean?.img
        )
        circle_info.text = bean?.desc
        // Loads the same image as a bitmap and, once it is ready, sets a blurred copy as the
        // header background. The bitmap is shrunk 15 times before a blur of radius 20, which keeps
        // the work small.
        Glide.with(this)
            .asBitmap()
            .load("https://api.dev.example" + bean?.img)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    val blurBitmap = EasyBlur.with(this@CircleDatailActitvty)
                        .bitmap(resource) //要模糊的图片
                        .radius(20) //模糊半径
                        .scale(15) //指定模糊前缩小的倍数
                        .blur()
                    bg_image.setImageBitmap(blurBitmap)
                }
            })
        // Only is_join 0 shows the join style. Any other value, including null when bean is null,
        // shows the joined label and style.
        if (bean?.is_join == 0) {
            tv_join.setText("加入")
            tv_join.setTextColor(getResources().getColor(R.color.text_color_black))
            tv_join.setBackgroundResource(R.drawable.bg_join_write_style)
        } else {
            //已加入
            tv_join.setText("已加入")
            tv_join.setTextColor(getResources().getColor(R.color.text_color_write))
            tv_join.setBackgroundResource(R.drawable.bg_joinun_write_style)
        }
    }

    override fun getCircle_id(): String? {
        return cate_id
    }

    override fun changeDynamic(dynamicInfo: DynamicInfo?, posi: Int) {
        // posi is a data index, so the item is read and replaced in data directly. The notify call
        // adds headerLayoutCount to reach the matching layout position, and passes R.id.tv_like as
        // a payload so the row can update only its like view.
        val item = multiAdapter.getItem(posi)
        item?.dynamicInfo = dynamicInfo
        multiAdapter.data[posi] = item!!
        multiAdapter.notifyItemChanged(posi + multiAdapter.headerLayoutCount, R.id.tv_like)
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.circle_activity_circle_datail
    }

    /**
     * Turns off the base toolbar, since this layout has its own fading toolbar.
     */
    override fun showToolbar(): Boolean {
        return false
    }

    override fun setCenterTitle(): String? {
        return "圈子详情"
    }

    override fun setEmptyText(): String {
        return "哇～居然还没有人发布动态\n快来发布第一条吧"
    }
}
