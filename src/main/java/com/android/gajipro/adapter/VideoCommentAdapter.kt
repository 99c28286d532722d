/*
 * Fills each row with a comment's author avatar, name, friendly time and text. It shows the delete
 * control only when the author's id matches the stored user id, ignoring case.
 */
package com.android.gajipro.adapter

import android.widget.ImageView
import com.android.baselibrary.R
import com.android.baselibrary.bean.home.VideoComment
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoCommentAdapter(layoutResId: Int, data: MutableList<VideoComment>?) : BaseQuickAdapter<VideoComment, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: VideoComment) {
        // The avatar address is the fixed base followed by the author's head_icon value.
        ImageLoaderUtils.loadCircle(context,helper.getView<ImageView>(R.id.icon_user),"https://api.example"+item.user?.head_icon)
        helper.setText(R.id.tv_name,item.user?.name)
        helper.setText(R.id.tv_time,TimeUtils.getTimeFriendlyForChat(item.ctime))
        helper.setText(R.id.tv_content,item.content)
        // Falls back to an empty string when no user id has been stored.
        val uid=SpUtils.get(context,"user_id","") as String
        val isMy=StringUtils.equalsIgnoreCase(item.user?.user_id,uid)
        // This id comes from the app's own R, while the other view ids come from the base
        // library's R.
        helper.setVisible(com.android.gajipro.R.id.tv_delete,isMy)
    }
}
