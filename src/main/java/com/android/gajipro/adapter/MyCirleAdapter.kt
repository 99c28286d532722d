/*
 * Binds each CircleInfo in the adapter's list to one row, setting its name and description text
 * and loading a rounded icon.
 */
package com.android.gajipro.adapter

import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyCirleAdapter(layoutResId: Int, data: ArrayList<CircleInfo>?) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * 实现此方法，设置数据项视图
     */
    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
        helper.setText(R.id.circle_title,item.name)
        // The description goes into the view with the my_initial id.
        helper.setText(R.id.my_initial,item.desc)
        // The icon address is the fixed base string followed directly by item.img, so img must be
        // a relative path.
        ImageLoaderUtils.loadNormalRound(context,helper.getView(R.id.circle_icon),"https://api.example"+item.img)
    }
}
