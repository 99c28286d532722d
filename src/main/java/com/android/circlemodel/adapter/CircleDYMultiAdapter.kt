/*
 * Binds each post in a circle's post list to one shared layout, with the item type set to the
 * image count. convert fills the common parts through DynamicItemHelper and hides the circle tag,
 * share and delete controls. It then shows either one large image or a grid backed by a new
 * DynamicImageAdapter. A like payload rebinds only the like state, and anything else does a full
 * bind. Tapping a grid image opens a full-screen preview built from the grid's paths.
 */
package com.android.circlemodel.adapter

import android.view.View
import com.android.baselibrary.utils.Utils
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.android.gajipro.adapter.CricleDYMultipleItem
import com.android.gajipro.adapter.DynamicImageAdapter
import com.android.gajipro.adapter.DynamicItemHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

/**
 * 圈子详情里的动态列表
 * 条目类型 = 图片张数（0..9）：1 为单张大图 post_img，2 张及以上为九宫格
 * 子控件点击：circle_tag_name（发布者 → 用户主页）、post_img（单图预览）、tv_like（点赞）
 */
class CircleDYMultiAdapter(data: MutableList<CricleDYMultipleItem>) :
    BaseMultiItemQuickAdapter<CricleDYMultipleItem, BaseViewHolder>(data) {

    init {
        // Registers each type from zero_image to nine_image against the same layout, so the type
        // only matters at bind time.
        for (type in CricleDYMultipleItem.zero_image..CricleDYMultipleItem.nine_image) {
            addItemType(type, DynamicItemHelper.ITEM_LAYOUT)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CricleDYMultipleItem) {
        // Items without post data are left unbound, so a recycled holder keeps what it showed
        // before.
        val dynamicInfo = item.dynamicInfo ?: return
        DynamicItemHelper.bindBase(holder, dynamicInfo, AVATAR_HOST)
        // 圈子详情页内所有动态同属一个圈子，不显示圈子标签
        holder.setGone(R.id.icon_circle, true)
        holder.setGone(R.id.icon_share, true)
        holder.setGone(R.id.tv_delete, true)

        val type = item.itemType
        DynamicItemHelper.showImageViews(holder, type)
        val imgs = dynamicInfo.imgs
        // one_image loads the first path, or null when there are no paths. Types from two_image
        // upward get a grid sized by the path count. Any lower type binds no image.
        if (type == CricleDYMultipleItem.one_image) {
            DynamicItemHelper.loadSingleImage(holder, IMG_HOST, imgs?.firstOrNull())
        } else if (type >= CricleDYMultipleItem.two_image) {
            val recyclerView = DynamicItemHelper.setupGrid(holder, imgs?.size ?: 0)
            // The paths are copied into a new list, so the grid adapter does not share the post's
            // list; null paths give an empty grid.
            val imageAdapter = DynamicImageAdapter(DynamicItemHelper.IMAGE_ITEM_LAYOUT, ArrayList(imgs ?: emptyList()))
            // A fresh adapter and listener are created on every bind, replacing whatever the
            // recycled grid held.
            imageAdapter.setOnItemClickListener(PreviewListener(imageAdapter))
            recyclerView.adapter = imageAdapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: CricleDYMultipleItem, payloads: List<Any>) {
        if (DynamicItemHelper.isLikePayload(payloads)) {
            DynamicItemHelper.bindLike(holder, item.dynamicInfo)
        } else {
            convert(holder, item)
        }
    }

    /**
     * 九宫格图片点击：全屏预览（地址与 DynamicImageAdapter 加载的一致）
     */
    private class PreviewListener(private val imageAdapter: DynamicImageAdapter) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Builds one preview entry per grid path, prefixed with GRID_HOST, so the tapped
            // position has the same index in selectList.
            val selectList = ArrayList<LocalMedia>()
            for (path in imageAdapter.data) {
                val localMedia = LocalMedia()
                localMedia.path = GRID_HOST + path
                localMedia.isCompressed = false
                selectList.add(localMedia)
            }
            // Opens the external preview at the tapped index, in the activity found from the
            // clicked view.
            PictureSelector.create(Utils.getActivity(view))
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, selectList)
        }
    }

    companion object {
        /** 与 CircleDatailActitvty 单图预览地址一致 */
        private const val IMG_HOST = "https://api.dev.example"
        /**
         * Passed to bindBase as the host for this list's base bindings.
         */
        private const val AVATAR_HOST = "https://api.dev.example"
        /** DynamicImageAdapter 加载九宫格图片用的地址 */
        private const val GRID_HOST = "https://media.example"
    }
}
