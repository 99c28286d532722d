/*
 * Binds one user row in a fans list: circular avatar, name with a gender icon, signature, and a
 * follow-state button. The button is hidden on the row for the signed-in user. On other rows it
 * shows one of three states derived from isfollow and isfans.
 */
package com.android.gajipro.adapter

import android.widget.ImageView
import android.widget.TextView

import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.UIUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FansAdapter(layoutResId:Int,data:ArrayList<UserInfo>
):BaseQuickAdapter<UserInfo,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        helper.run {

            ImageLoaderUtils.loadCircle(context,getView<ImageView>(R.id.user_icon),"https://media.example"+item.head_icon)
            setText(R.id.user_name,item.name)
            setText(R.id.user_info,item.sign_info)
            // A sex value of 1 selects the boy icon, and any other value, including 0, gets the
            // girl icon.
            getView<TextView>(R.id.user_name).setCompoundDrawables(null,null,
                    UIUtils.getCompoundDrawables(context,if(item.sex==1) R.mipmap.icon_boy else R.mipmap.icon_gril),null)
            // The row's user_id is compared with the stored "user_id" preference through
            // StringUtils.equalsIgnoreCase.
            val myUserId = SpUtils.get(context,"user_id","") as String?
            setVisible(R.id.attention_layout, !StringUtils.equalsIgnoreCase(item.user_id,myUserId))
            val mTvStateFollow=getView<TextView>(R.id.attention_layout)
            // When both flags are 1 the button shows "互相", when isfollow is 0 it shows "关注" with
            // the highlighted style, and any other isfollow value shows "已关注". Each branch sets
            // text, color and background together because a recycled row keeps the previous row's
            // state.
            if (item.isfollow == 1 && item.isfans == 1) {
                mTvStateFollow.text = "互相"
                mTvStateFollow.setTextColor(context.getColor(R.color.text_color_gray))
                mTvStateFollow.setBackgroundResource(R.drawable.bg_joinun_blue_style)
            } else if (item.isfollow == 0) {
                mTvStateFollow.text = "关注"
                mTvStateFollow.setTextColor(context.getColor(R.color.text_color_write))
                mTvStateFollow.setBackgroundResource(R.drawable.bg_follow_yello_style)
            } else {
                mTvStateFollow.text = "已关注"
                mTvStateFollow.setTextColor(context.getColor(R.color.text_color_gray))
                mTvStateFollow.setBackgroundResource(R.drawable.bg_joinun_blue_style)
            }
        }
    }
}
