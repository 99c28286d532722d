/*
 * Shows a list of relative image paths, loading each into a rounded image view after adding the
 * fixed server prefix to the stored path.
 */
package com.android.gajipro.adapter

import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyDynamicImageAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data){

    /**
     * 实现此方法，设置数据项视图
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoaderUtils.loadNormalRound(context,helper.getView(R.id.dynamic_image),"https://api.example"+item)
    }
}
