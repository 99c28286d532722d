/*
 * Renders a followed-users list. Each UserInfo row gets the avatar, name, signature, a sex icon
 * and a follow button whose label and style depend on isfollow and isfans. Unlike the fans and
 * follower adapters, the list passed in here must not be null. The quick adapter base calls
 * convert once for each bound row, and all three button properties are set on every call so that
 * recycled rows stay correct.
 */
package com.android.gajipro.adapter

import android.widget.TextView

import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.UIUtils
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyFollowAdapter (layoutResId: Int, data: ArrayList<UserInfo>) : BaseQuickAdapter<UserInfo, BaseViewHolder>(layoutResId, data)  {
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoaderUtils.loadCircle(context,helper.getView(R.id.user_icon),"https://api.example"+item.head_icon)
        helper.setText(R.id.user_name,item.name)
        helper.setText(R.id.user_info,item.sign_info)
        //是否是用户自己
        val tvUserName=helper.getView<TextView>(R.id.user_name)
        // With sex equal to 1 the boy icon is used, and with anything else the girl icon. The icon
        // sits on the right of the name.
        tvUserName.setCompoundDrawables(null,null, UIUtils.getCompoundDrawables(context,if(item.sex==1) R.mipmap.icon_boy else  R.mipmap.icon_gril),null)
        // The signed-in user's own row hides the button. The check compares user_id with the value
        // stored under "user_id", ignoring case.
        helper.setVisible(R.id.dynamic_follow,!StringUtils.equalsIgnoreCase(item.user_id,
            SpUtils.get(context,"user_id","") as String
        ))
        // Both flags must equal 1 for the mutual label. For example, isfollow 1 with isfans 0
        // skips this branch and the next one, and shows followed.
        if(item.isfollow==1&&item.isfans==1){
            helper.setText(R.id.dynamic_follow,"互相")
            helper.setTextColor(R.id.dynamic_follow,context.getColor(R.color.text_color_gray))
            helper.setBackgroundResource(R.id.dynamic_follow,R.drawable.bg_joinun_blue_style)
        }else if(item.isfollow==0){
            // This is the only branch that uses the light text color and the yellow background.
            helper.setText(R.id.dynamic_follow,"关注")
            helper.setTextColor(
                R.id.dynamic_follow,
                context.getColor(R.color.text_color_write)
            )
            helper.setBackgroundResource(
                R.id.dynamic_follow,
                R.drawable.bg_follow_yello_style
            )
        }else{
            helper.setText(R.id.dynamic_follow,"已关注")
            helper.setTextColor(R.id.dynamic_follow,context.getColor(R.color.text_color_gray))
            helper.setBackgroundResource(R.id.dynamic_follow,R.drawable.bg_joinun_blue_style)
        }
    }
}
