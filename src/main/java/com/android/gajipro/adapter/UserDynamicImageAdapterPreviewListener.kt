/*
 * Opens a full-screen image preview when an item of a MyDynamicImageAdapter is clicked. On each
 * click it turns the adapter's current image paths into LocalMedia entries, then starts the
 * PictureSelector preview at the clicked position with the Glide engine.
 */
package com.android.gajipro.adapter

import android.view.View
import com.android.baselibrary.utils.Utils
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

internal class UserDynamicImageAdapterPreviewListener(private val imageAdapter: MyDynamicImageAdapter):OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The list comes from the adapter held by this listener, not from the adapter argument.
        // Position is used unchanged as the start index, so the two adapters must list the same
        // images in the same order.
        val imgs=imageAdapter.data
        val selectList = ArrayList<LocalMedia>()
        for (img in imgs) {
            val media = LocalMedia()
            media.path = "https://api.example" + img
            media.isCompressed = false
            selectList.add(media)
        }
        PictureSelector.create(Utils.getActivity(view))
            .themeStyle(R.style.picture_default_style)
            .isNotPreviewDownload(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, selectList)
    }
}
