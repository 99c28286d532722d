/*
 * Opens a full-screen preview of a post's images when one of them is clicked. The image list comes
 * from the DynamicInfo given at construction. Each path gets the media host prefix and is wrapped
 * in an uncompressed LocalMedia, and the preview starts at the clicked position.
 */
package com.android.gajipro.adapter

import android.view.View

import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.utils.Utils
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

internal class DynamicImagesPreviewListener(private val dynamicInfo: DynamicInfo) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val imgs = dynamicInfo.imgs
        val images: MutableList<LocalMedia> = ArrayList()
        // When imgs is null the click does nothing and no preview opens.
        if (imgs != null) {
            for (img in imgs) {
                val localMedia = LocalMedia()
                localMedia.path = "https://media.example" + img
                localMedia.isCompressed = false
                images.add(localMedia)
            }
            // position indexes into images, which is built in the same order as imgs.
            PictureSelector.create(Utils.getActivity(view))
                    .themeStyle(R.style.picture_default_style) // xml设置主题
                    .isNotPreviewDownload(true) // 预览图片长按是否可以下载
                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                    .openExternalPreview(position, images)
        }
    }

}
