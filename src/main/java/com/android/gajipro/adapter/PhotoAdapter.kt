/*
 * Binds picked media to photo-grid cells. A cell whose compressPath is blank acts as the add-photo
 * slot: it shows the placeholder icon and the add label and hides the delete icon.
 */
package com.android.gajipro.adapter

import android.widget.ImageView

import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.StringUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

class PhotoAdapter : BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    constructor(layoutResId: Int, data: MutableList<LocalMedia>) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        var view: ImageView = helper.getView(R.id.img_album)
        // Blank means the compressPath is null, empty or whitespace only. A real path is loaded
        // with rounded corners and makes the delete icon visible.
        if (StringUtils.isSpace(item.compressPath)) {
            view.setImageResource(R.mipmap.icon_add_album)
        } else {
            ImageLoaderUtils.loadNormalRound(context, view, item.compressPath)
        }
        helper.setVisible(R.id.img_detele, !StringUtils.isSpace(item.compressPath))
        helper.setGone(R.id.tv_add, !StringUtils.isSpace(item.compressPath))
    }
}
