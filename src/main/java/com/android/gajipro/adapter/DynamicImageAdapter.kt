/*
 * Shows each image path in a list as a rounded-corner thumbnail: every bind builds Glide request
 * options, adds a corner transform and loads the path, joined to a fixed media base URL, into the
 * item's image view.
 */
package com.android.gajipro.adapter

import android.content.res.Resources
import android.widget.ImageView

import com.android.gajipro.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DynamicImageAdapter(layoutResId:Int,data:MutableList<String>):BaseQuickAdapter<String,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // The same drawable serves as placeholder and error image, so an image still loading and
        // one that failed look alike.
        val options = RequestOptions().error(R.mipmap.gaji_error_zheng).placeholder(R.mipmap.gaji_error_zheng)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        val roundRadius = (5 * Resources.getSystem().displayMetrics.density).toInt() // 5dp. Glide 的单位是像素.
        val roundedOptions = options.transforms(RoundedCorners(roundRadius))
        // into() on a recycled view replaces any earlier request for that view.
        Glide.with(context).load("https://media.example"+item)
                .apply(roundedOptions)
                .into(helper.getView<ImageView>(R.id.dynamic_image))
    }
}
