/*
 * Opens a full-screen preview of one DynamicInfo's images when an item is tapped. Each path in
 * imgs gets the fixed host prepended and becomes an uncompressed LocalMedia. The tapped position
 * picks the starting page, and downloading is turned off.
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

internal class MyDynamicImagesPreviewListener(private val dynamicInfo: DynamicInfo) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // imgs is read on each click, not when the listener is made, so later changes to the same
        // DynamicInfo show up in the preview.
        val list = dynamicInfo.imgs
        val selectList = ArrayList<LocalMedia>()
        for (img in list) {
            val localMedia = LocalMedia()
            localMedia.path = "https://api.example" + img
            localMedia.isCompressed = false
            selectList.add(localMedia)
        }
        PictureSelector.create(Utils.getActivity(view))
            .themeStyle(R.style.picture_default_style)
            .isNotPreviewDownload(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, selectList)

    }
}
