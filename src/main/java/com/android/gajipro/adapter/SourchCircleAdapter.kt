/*
 * Binds each CircleInfo to one list row: the title, the desc text, and a rounded icon loaded from
 * a fixed host joined with the item's img path. It also sets a join button whose label, text
 * colour and background all depend on is_join. The adapter keeps no state of its own, and the
 * caller supplies the layout id and the list.
 */
package com.android.gajipro.adapter

import android.widget.ImageView

import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SourchCircleAdapter(layoutId: Int, data: ArrayList<CircleInfo>?) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
        helper.setText(R.id.circle_title, item.name);
        helper.setText(R.id.tv_cricle_memberNum, item.desc);
        var view: ImageView = helper.getView(R.id.circle_headIcon);
        ImageLoaderUtils.loadNormalRound(context, view, "https://files.example" + item.img)
        // Only is_join == 0 gives the blue "join" style. Any other value, such as 1 or 2, gives
        // the gray "joined" style.
        if (item.is_join == 0) {
            helper.setText(R.id.tv_join, "加入");
            helper.setTextColor(R.id.tv_join, context.getColor(R.color.text_color_write))
            helper.setBackgroundResource(R.id.tv_join, R.drawable.bg_join_blue_style);
        } else {
            helper.setText(R.id.tv_join, "已加入");
            helper.setTextColor(R.id.tv_join, context.getColor(R.color.text_color_gray))
            helper.setBackgroundResource(R.id.tv_join, R.drawable.bg_joinun_blue_style);
        }
    }
}
