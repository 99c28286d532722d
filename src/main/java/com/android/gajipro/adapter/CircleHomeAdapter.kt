/*
 * Binds each CircleInfo row to its item view: name and desc fill two text views, and img, joined
 * to a fixed media base URL, loads as a rounded icon.
 */
package com.android.gajipro.adapter

import android.widget.ImageView

import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CircleHomeAdapter(layoutResId: Int, data: MutableList<CircleInfo>) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
       helper.run {
           setText(R.id.circle_title,item.name)
           setText(R.id.circle_desc,item.desc)
           // The base URL has no trailing slash, so item.img has to supply the leading separator
           // of its path.
           ImageLoaderUtils.loadNormalRound(context,getView<ImageView>(R.id.circle_icon),"https://media.example" + item.img)
       }
    }
}
