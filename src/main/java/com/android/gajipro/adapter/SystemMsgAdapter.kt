package com.android.gajipro.adapter

import com.android.baselibrary.bean.notice.SystemMsgInfo
import com.android.baselibrary.utils.TimeUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SystemMsgAdapter(data: MutableList<SystemMsgMultipleItem>):BaseMultiItemQuickAdapter<SystemMsgMultipleItem,BaseViewHolder>(data){
    init {
        addItemType(1, R.layout.system_msg_layout)
        addItemType(2, R.layout.system_check_msg_layout)

    }
    override fun convert(helper: BaseViewHolder, item: SystemMsgMultipleItem) {
        val mData:SystemMsgInfo?=item.result
        when(helper.itemViewType){
            1-> {
                helper.setText(R.id.tv_title,"系统通知")
                helper.setText(R.id.tv_time,TimeUtils.getTimeFriendlyForChat((mData?.ctime?:0).toLong()))
                helper.setText(R.id.tv_content,mData?.content)
            }
            2 -> {
                helper.setText(R.id.tv_title,"动态审核失败")
                helper.setText(R.id.tv_time,TimeUtils.getTimeFriendlyForChat((mData?.ctime?:0).toLong()))
                helper.setText(R.id.tv_content,mData?.content)
            }
        }
    }
}
