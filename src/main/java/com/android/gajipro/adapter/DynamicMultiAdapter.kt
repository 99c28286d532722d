/*
 * Binds posts to one shared layout, with the item type set to the image count, using
 * DynamicItemHelper for the common parts and the circle tag. Posts with a single image load into
 * the large image view, and posts with two or more images get a grid adapter. A like payload
 * rebinds only the like state.
 */
package com.android.gajipro.adapter

import com.android.gajipro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 动态列表（推荐 / 关注 / 首页最新动态）
 * 条目类型 = 图片张数（0..9）：1 为单张大图 post_img，2 张及以上为九宫格
 * 子控件点击：post_img（单图预览）、icon_circle（圈子）、img_icon（用户主页）、tv_like（点赞）
 */
class DynamicMultiAdapter(data: MutableList<DynamicMultipleItem>) :
    BaseMultiItemQuickAdapter<DynamicMultipleItem, BaseViewHolder>(data) {

    init {
        for (type in DynamicMultipleItem.zero_image..DynamicMultipleItem.nine_image) {
            addItemType(type, DynamicItemHelper.ITEM_LAYOUT)
        }
    }

    override fun convert(holder: BaseViewHolder, item: DynamicMultipleItem) {
        // Items without post data are skipped entirely.
        val dynamicInfo = item.dynamicInfo ?: return
        // IMG_HOST is used both as the host for bindBase and for the single image.
        DynamicItemHelper.bindBase(holder, dynamicInfo, IMG_HOST)
        DynamicItemHelper.bindCircleTag(holder, R.id.icon_circle, dynamicInfo)
        holder.setGone(R.id.icon_share, true)
        holder.setGone(R.id.tv_delete, true)

        val type = item.itemType
        DynamicItemHelper.showImageViews(holder, type)
        val imgs = dynamicInfo.imgs
        if (type == DynamicMultipleItem.one_image) {
            DynamicItemHelper.loadSingleImage(holder, IMG_HOST, imgs?.firstOrNull())
        } else if (type >= DynamicMultipleItem.two_image) {
            val recyclerView = DynamicItemHelper.setupGrid(holder, imgs?.size ?: 0)
            val imageAdapter = DynamicImageAdapter(DynamicItemHelper.IMAGE_ITEM_LAYOUT, ArrayList(imgs ?: emptyList()))
            // Four-image grids get a DynamicImagesPreviewListener built from the post; grids of
            // every other size get a DynamicImageAdapterPreviewListener built from the grid
            // adapter.
            if (type == DynamicMultipleItem.four_image) {
                imageAdapter.setOnItemClickListener(DynamicImagesPreviewListener(dynamicInfo))
            } else {
                imageAdapter.setOnItemClickListener(DynamicImageAdapterPreviewListener(imageAdapter))
            }
            recyclerView.adapter = imageAdapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: DynamicMultipleItem, payloads: List<Any>) {
        if (DynamicItemHelper.isLikePayload(payloads)) {
            DynamicItemHelper.bindLike(holder, item.dynamicInfo)
        } else {
            convert(holder, item)
        }
    }

    companion object {
        private const val IMG_HOST = "https://media.example"
    }
}
