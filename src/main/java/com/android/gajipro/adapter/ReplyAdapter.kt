/*
 * Binds replies on a dynamic, showing avatar, name, friendly time and content. When the reply
 * targets another user, the content is prefixed with that user's name, which is coloured and
 * tappable and opens their user page through an ARouter route. The delete control is shown only on
 * replies whose author matches the user_id stored in preferences.
 */
package com.android.gajipro.adapter

import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.R
import com.android.baselibrary.bean.dynamic.DynamicReply
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 回复信息
 */
class ReplyAdapter : BaseQuickAdapter<DynamicReply, BaseViewHolder> {
    constructor(layoutResId: Int, data: MutableList<DynamicReply>?) : super(layoutResId, data)


    override fun convert(helper: BaseViewHolder, item: DynamicReply) {
        // The avatar path is concatenated onto the fixed file-host prefix.
        ImageLoaderUtils.loadCircle(context, helper.getView(R.id.icon_user), "https://files.example" + item.user?.head_icon)
        helper.setText(R.id.tv_name, item.user?.name)
        helper.setText(R.id.tv_time, TimeUtils.getTimeFriendlyForChat(item.ctime))
        val textView = helper.getView<TextView>(R.id.tv_content)
        if (item.reply_user == null) {
            helper.setText(R.id.tv_content, item.content)
            textView.text = item.content
        } else {
            // Example: a reply_user named "Tom" and content "hi" give "回复 Tom:hi". The spans run
            // from 2 to "回复 Tom".length = 6, which covers the space and "Tom".
            textView.text = "回复 ${item.reply_user.name}:${item.content}"
            var spanStr = SpannableStringBuilder(textView.text.toString())
            // Context.getColor needs API 23 (M), hence the version check.
            spanStr.setSpan(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ForegroundColorSpan(context.getColor(com.android.gajipro.R.color.app_main_blue))
            } else {
            }, 2, "回复 ${item.reply_user.name}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Passes the target user's id under "user_id" to the route.
                    ARouter.getInstance().build("/userpage/acy").withString("user_id", item.reply_user.user_id).navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Drops the default link underline so only the colour marks the name.
                    ds.isUnderlineText = false
                }
            }, 2, "回复 ${item.reply_user.name}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod, the TextView never forwards taps to the ClickableSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = spanStr
        }

        // The id comparison ignores case. If no user_id is stored, the preference read falls back
        // to "".
        helper.setVisible(com.android.gajipro.R.id.tv_delete,
                StringUtils.equalsIgnoreCase(item.user?.user_id, SpUtils.get(context, "user_id", "") as String))
    }
}
