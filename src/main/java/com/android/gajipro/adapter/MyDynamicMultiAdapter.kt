package com.android.gajipro.adapter

import com.android.gajipro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的动态
 * 条目类型 = 图片张数（0..9）：1 为单张大图 post_img，2 张及以上为九宫格
 * 子控件点击：icon_share（圈子标签）、post_img（单图预览）、tv_delete（删除）、tv_like（点赞）
 */
class MyDynamicMultiAdapter(data: MutableList<MyDynamicMultipleItem>) :
    BaseMultiItemQuickAdapter<MyDynamicMultipleItem, BaseViewHolder>(data) {

    init {
        for (type in MyDynamicMultipleItem.zero_image..MyDynamicMultipleItem.nine_image) {
            addItemType(type, DynamicItemHelper.ITEM_LAYOUT)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MyDynamicMultipleItem) {
        val dynamicInfo = item.dynamicInfo ?: return
        DynamicItemHelper.bindBase(holder, dynamicInfo, IMG_HOST)
        DynamicItemHelper.bindCircleTag(holder, R.id.icon_share, dynamicInfo)
        holder.setGone(R.id.icon_circle, true)
        holder.setGone(R.id.tv_delete, false)

        val type = item.itemType
        DynamicItemHelper.showImageViews(holder, type)
        val imgs = dynamicInfo.imgs
        if (type == MyDynamicMultipleItem.one_image) {
            DynamicItemHelper.loadSingleImage(holder, IMG_HOST, imgs?.firstOrNull())
        } else if (type >= MyDynamicMultipleItem.two_image) {
            val recyclerView = DynamicItemHelper.setupGrid(holder, imgs?.size ?: 0)
            val imageAdapter = MyDynamicImageAdapter(DynamicItemHelper.IMAGE_ITEM_LAYOUT, ArrayList(imgs ?: emptyList()))
            if (type == MyDynamicMultipleItem.four_image) {
                imageAdapter.setOnItemClickListener(MyDynamicImagesPreviewListener(dynamicInfo))
            } else {
                imageAdapter.setOnItemClickListener(MyDynamicImageAdapterPreviewListener(imageAdapter))
            }
            recyclerView.adapter = imageAdapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: MyDynamicMultipleItem, payloads: List<Any>) {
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
