/*
 * Binds each UserInfo to a user row: a circular avatar from a fixed host plus head_icon, the name
 * with a gender icon on its right, the signature or a placeholder, and a follow button. The button
 * is hidden on the row whose user_id matches, ignoring case, the value stored under "user_id" in
 * SpUtils. Its label and style are chosen from isfollow and isfans, and each branch sets text,
 * colour and background, so a recycled row never keeps the previous item's look.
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

class SourchUserAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder> {
    constructor(layoutResId: Int, data: ArrayList<UserInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        var view: ImageView = helper.getView(R.id.user_headIcon)
        ImageLoaderUtils.loadCircle(context, view, "https://files.example${item.head_icon}")
        helper.setText(R.id.user_name, item.name)
        // When StringUtils.isSpace reports sign_info as blank, the fixed placeholder text is shown
        // instead.
        helper.setText(R.id.user_info, if (StringUtils.isSpace(item.sign_info)) "该用户暂无设置签名～" else item.sign_info)
        // sex == 1 picks the boy icon, and every other value, including 0, picks the other icon.
        var textView: TextView = helper.getView(R.id.user_name)
        // 性别判断
        textView.setCompoundDrawables(null, null, UIUtils.getCompoundDrawables(context,
                if (item.sex == 1) R.mipmap.icon_boy else R.mipmap.icon_gril), null)
        // If nothing is stored under "user_id", the comparison is made against the empty default.
        helper.setVisible(R.id.tv_join,
                !StringUtils.equalsIgnoreCase(item.user_id,
                        SpUtils.get(context, "user_id", "") as String?))
        // The mutual check comes first, so isfollow 1 with isfans 1 shows "mutual". Then isfollow
        // 0 shows the yellow follow style. Everything else, for example isfollow 1 with isfans 0,
        // shows "followed" in gray.
        if (item.isfollow == 1 && item.isfans == 1) {
            helper.setText(R.id.tv_join, "互相");
            helper.setTextColor(R.id.tv_join, context.getColor(R.color.text_color_gray))
            helper.setBackgroundResource(R.id.tv_join, R.drawable.bg_joinun_blue_style);
        } else if (item.isfollow == 0) {
            helper.setText(R.id.tv_join, "关注");
            helper.setTextColor(R.id.tv_join, context.getColor(R.color.text_color_write))
            helper.setBackgroundResource(R.id.tv_join, R.drawable.bg_follow_yello_style);
        } else {
            helper.setText(R.id.tv_join, "已关注");
            helper.setTextColor(R.id.tv_join, context.getColor(R.color.text_color_gray))
            helper.setBackgroundResource(R.id.tv_join, R.drawable.bg_joinun_blue_style);
        }
    }
}
