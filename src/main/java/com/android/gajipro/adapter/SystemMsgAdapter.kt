/*
 * Binds system notices in a two-type list. The init block ties each item type to its own layout,
 * and convert fills the title, a friendly time and the content, chosen by the holder's view type.
 * Both branches set the same three views and differ only in the fixed title text.
 */
package com.android.gajipro.adapter

import com.android.baselibrary.bean.notice.SystemMsgInfo
import com.android.baselibrary.utils.TimeUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SystemMsgAdapter(data: MutableList<SystemMsgMultipleItem>):BaseMultiItemQuickAdapter<SystemMsgMultipleItem,BaseViewHolder>(data){
    init {
        // Each item's type must be one of these two constants, or it has no layout registered
        // here.
        addItemType(SystemMsgMultipleItem.SYSTEM_MSG, R.layout.system_msg_layout)
        addItemType(SystemMsgMultipleItem.CHECK_TYPE, R.layout.system_check_msg_layout)

    }
    override fun convert(helper: BaseViewHolder, item: SystemMsgMultipleItem) {
        val msgInfo:SystemMsgInfo?=item.result
        // A view type other than these two reaches no branch and stays unbound.
        when(helper.itemViewType){
            SystemMsgMultipleItem.SYSTEM_MSG-> {
                helper.setText(R.id.tv_title,"系统通知")
                // A null result or ctime falls back to 0L, and the content becomes null, so the
                // row still binds.
                helper.setText(R.id.tv_time,TimeUtils.getTimeFriendlyForChat(msgInfo?.ctime ?: 0L))
                helper.setText(R.id.tv_content,msgInfo?.content)
            }
            SystemMsgMultipleItem.CHECK_TYPE -> {
                helper.setText(R.id.tv_title,"动态审核失败")
                helper.setText(R.id.tv_time,TimeUtils.getTimeFriendlyForChat(msgInfo?.ctime ?: 0L))
                helper.setText(R.id.tv_content,msgInfo?.content)
            }
        }
    }
}
