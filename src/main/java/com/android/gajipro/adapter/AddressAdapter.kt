/*
 * Shows one nearby place per row, putting the POI title in tv_title and its snippet in tv_address.
 */
package com.android.gajipro.adapter

import com.amap.api.services.core.PoiItem
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 发布动态时搜索到的周边地点（高德 POI）
 */
class AddressAdapter(layoutResId: Int, data: ArrayList<PoiItem>?) :
    BaseQuickAdapter<PoiItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_address, item.snippet)
    }
}
