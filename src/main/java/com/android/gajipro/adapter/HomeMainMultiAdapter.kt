/*
 * Binds the home feed, whose four item types each hold one section: a banner, a horizontal circle
 * list, a video list and a post list. Each item carries a result object, and convert picks the
 * matching list from it by type. Every bind builds a fresh inner adapter whose click handlers
 * navigate through ARouter paths. Layout managers and the banner's lifecycle observer are set up
 * only the first time a recycled view is seen.
 */
package com.android.gajipro.adapter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.bean.home.BannerInfo
import com.android.baselibrary.bean.home.VideoPlay
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.Utils
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

/**
 * 首页：1 轮播图、2 热门圈子、3 视频、4 最新动态
 * 子控件点击：tv_more_circle（类型 2，更多圈子，由 HomeMainFragment 处理）
 */
class HomeMainMultiAdapter(data: MutableList<HomeMainMultipleItem>) :
    BaseMultiItemQuickAdapter<HomeMainMultipleItem, BaseViewHolder>(data) {

    init {
        addItemType(HomeMainMultipleItem.BANNER, R.layout.home_banner_item)
        addItemType(HomeMainMultipleItem.CIRCLE, R.layout.home_circle_item)
        addItemType(HomeMainMultipleItem.VIDEO, R.layout.home_video_item)
        addItemType(HomeMainMultipleItem.DYNAMIC, R.layout.home_dynamic_item)
    }

    override fun convert(holder: BaseViewHolder, item: HomeMainMultipleItem) {
        // An item without a result binds nothing, and an unknown type matches no branch.
        val result = item.result ?: return
        when (item.itemType) {
            HomeMainMultipleItem.BANNER -> bindBanner(holder, result.banners)
            HomeMainMultipleItem.CIRCLE -> bindCircles(holder, result.circles)
            HomeMainMultipleItem.VIDEO -> bindVideos(holder, result.videos)
            HomeMainMultipleItem.DYNAMIC -> bindDynamics(holder, result.dynamics)
        }
    }

    /**
     * 轮播图：点击打开网页（/ShopWeb/frg）
     */
    private fun bindBanner(holder: BaseViewHolder, banners: List<BannerInfo>?) {
        val banner = holder.getView<Banner<BannerInfo, BannerImageAdapter<BannerInfo>>>(R.id.home_banner)
        val list = banners ?: emptyList()
        // With no entries the banner is hidden, but an empty adapter is still attached.
        banner.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        val bannerAdapter = object : BannerImageAdapter<BannerInfo>(list) {
            override fun onBindView(bannerHolder: BannerImageHolder, data: BannerInfo, position: Int, size: Int) {
                // Image paths are relative, so the API host is prepended.
                ImageLoaderUtils.loadNormalRound(
                    bannerHolder.itemView.context, bannerHolder.imageView,
                    "https://api.example" + data.img
                )
            }
        }
        banner.setAdapter(bannerAdapter)
        // A new CircleIndicator is created on every bind.
        banner.setIndicator(CircleIndicator(context))
        // Tapping opens the web page route with the banner's url, title, image, description and
        // share url; a null entry is ignored.
        banner.setOnBannerListener(OnBannerListener<BannerInfo> { data, _ ->
            if (data == null) return@OnBannerListener
            ARouter.getInstance().build("/ShopWeb/frg")
                .withString("url", data.url)
                .withString("title", data.title)
                .withString("img", data.img)
                .withString("desc", data.desc)
                .withString("share_url", data.share_url)
                .navigation()
        })
        // 轮播随页面生命周期开始/停止（只注册一次）
        val owner = context
        // Only runs when the adapter's context is a LifecycleOwner. After the observer is added,
        // the banner is tagged with the owner's class name, so rebinding the same recycled view
        // does not register it again.
        if (owner is LifecycleOwner && banner.getTag(R.id.home_banner) == null) {
            banner.addBannerLifecycleObserver(owner)
            banner.setTag(R.id.home_banner, owner.javaClass.name)
        }
    }

    /**
     * 热门圈子（横向）：点击进入圈子详情
     */
    private fun bindCircles(holder: BaseViewHolder, circles: List<CircleInfo>?) {
        val recyclerView = holder.getView<RecyclerView>(R.id.home_circle_list)
        // The layout manager is set once per recycled RecyclerView, while the adapter is replaced
        // on every bind.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        val circleAdapter = CircleHomeAdapter(R.layout.circle_home_item, ArrayList(circles ?: emptyList()))
        // Casts the clicked item back to CircleInfo and opens the circle details route with its
        // circle_id.
        circleAdapter.setOnItemClickListener { adapter, _, position ->
            val circleInfo = adapter.getItem(position) as CircleInfo
            ARouter.getInstance().build("/circledatail/aty")
                .withString("cate_id", circleInfo.circle_id)
                .navigation()
        }
        recyclerView.adapter = circleAdapter
    }

    /**
     * 视频：点击进入视频播放
     */
    private fun bindVideos(holder: BaseViewHolder, videos: List<VideoPlay>?) {
        val recyclerView = holder.getView<RecyclerView>(R.id.home_video_list)
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        // Stops this inner list from taking part in nested scrolling, so it moves with the outer
        // feed.
        recyclerView.isNestedScrollingEnabled = false
        val videoAdapter = VideoHomeAdapter(R.layout.video_home_item, ArrayList(videos ?: emptyList()))
        videoAdapter.setOnItemClickListener { adapter, _, position ->
            val videoPlay = adapter.getItem(position) as VideoPlay
            ARouter.getInstance().build("/videoplay/aty")
                .withString("video_id", videoPlay.id)
                .navigation()
        }
        recyclerView.adapter = videoAdapter
    }

    /**
     * 最新动态：点击进入动态详情；头像进入用户主页；圈子标签进入圈子详情；单图可预览
     */
    private fun bindDynamics(holder: BaseViewHolder, dynamics: List<DynamicInfo>?) {
        val recyclerView = holder.getView<RecyclerView>(R.id.home_dynamic_list)
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        recyclerView.isNestedScrollingEnabled = false
        val items = ArrayList<DynamicMultipleItem>()
        for (info in dynamics ?: emptyList()) {
            // The item type is the image count: a post with null imgs gets type 0, and one with 3
            // paths gets type 3.
            items.add(DynamicMultipleItem(info.imgs?.size ?: 0, info))
        }
        val dynamicAdapter = DynamicMultiAdapter(items)
        // Registers the single image, the circle tag and the avatar as child click targets, which
        // the listener below handles.
        dynamicAdapter.addChildClickViewIds(R.id.post_img, R.id.icon_circle, R.id.img_icon)
        // Tapping elsewhere on a post opens its details with the post id, which may be null.
        dynamicAdapter.setOnItemClickListener { adapter, _, position ->
            val dynamicInfo = (adapter.getItem(position) as DynamicMultipleItem).dynamicInfo
            ARouter.getInstance().build("/dynamicdatail/Acy")
                .withString("dynamic_id", dynamicInfo?.id)
                .navigation()
        }
        dynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dynamicInfo = (adapter.getItem(position) as DynamicMultipleItem).dynamicInfo
                ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.post_img -> {
                    val imgs = dynamicInfo.imgs
                    // Only the first image is previewed, with the media host prepended, matching
                    // the single-image layout.
                    if (imgs != null && imgs.isNotEmpty()) {
                        val localMedia = LocalMedia()
                        localMedia.path = "https://media.example" + imgs[0]
                        localMedia.isCompressed = false
                        val selectList = ArrayList<LocalMedia>()
                        selectList.add(localMedia)
                        PictureSelector.create(Utils.getActivity(view))
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList)
                    }
                }
                // The circle and user ids are read through safe calls, so a post missing either
                // passes a null id to its route.
                R.id.icon_circle -> {
                    ARouter.getInstance().build("/circledatail/aty")
                        .withString("cate_id", dynamicInfo.circle?.circle_id)
                        .navigation()
                }
                R.id.img_icon -> {
                    ARouter.getInstance().build("/userpage/acy")
                        .withString("user_id", dynamicInfo.user?.user_id)
                        .navigation()
                }
            }
        }
        recyclerView.adapter = dynamicAdapter
    }
}
