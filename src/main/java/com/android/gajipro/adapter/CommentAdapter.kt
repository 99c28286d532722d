/*
 * Binds one comment row of a RecyclerView list: the author's circular avatar, name, friendly
 * timestamp and text, a delete control, and a nested block of reply rows. convert runs each time a
 * row is bound. The reply TextViews are built in code, so the reply container is cleared and
 * refilled on every bind. In each reply, the user names become colored, clickable spans that open
 * a user page through ARouter. A closing line with the total count is appended when the comment
 * reports more than two replies.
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
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.R
import com.android.baselibrary.bean.dynamic.DynamicRview
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The row layout is chosen by the caller and must contain every view id that convert reads,
 * including tv_delete and layout_reply from the app's R class.
 */
class CommentAdapter(layoutResId:Int,data:MutableList<DynamicRview>):BaseQuickAdapter<DynamicRview,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: DynamicRview) {
        val mContext = context

        helper.run {
       ImageLoaderUtils.loadCircle(mContext,getView(R.id.icon_user),"https://media.example"+item.user?.head_icon)
          setText(R.id.tv_name,item.user?.name)
          // ctime must be non-null for every item, since the !! throws otherwise.
          setText(R.id.tv_time, TimeUtils.getTimeFriendlyForChat(item.ctime!!))
          setText(R.id.tv_content ,item.content)

            // tv_delete is visible only when the stored "user_id" preference matches the comment
            // author's user_id, compared through StringUtils.equalsIgnoreCase.
            var uid = SpUtils.get(mContext, "user_id", "") as String
            var rid = item.user?.user_id
            setVisible(com.android.gajipro.R.id.tv_delete, StringUtils.equalsIgnoreCase(rid, uid))

            var layout_reply = getView<LinearLayout>(com.android.gajipro.R.id.layout_reply)
            // A null or empty reply_list hides the whole reply container in the final else branch.
            if ((item.reply_list) != null && item.reply_list.size != 0) {
                layout_reply.visibility = View.VISIBLE
                var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)

                // Bound holders are recycled, so reply views added for an earlier item must be
                // removed before this item's replies are added.
                layout_reply.removeAllViews()
                for (reply in item.reply_list) {
                    var replyView = TextView(mContext)
                    params.setMargins(0,7,10,7)
                    replyView.textSize = 12f
                    replyView.compoundDrawablePadding = 5

                    // The text is "sender 回复 target:content" when there is a reply target, and
                    // "sender:content" otherwise. The spans below are placed by character offsets
                    // into this exact text, so changing the format means changing those offsets
                    // too.
                    if (reply.reply_user != null) {
                        replyView.text = reply.user.name + " 回复 " + reply.reply_user.name + ":" + reply.content
                    } else {
                        replyView.text = reply.user.name + ":" + reply.content
                    }

                    replyView.layoutParams = params
                    layout_reply.addView(replyView)

                    //添加 用户点击事件
                    if (reply.reply_user != null) {
                        // The spans are laid over a copy of the plain text, and the builder then
                        // replaces the view's text. Context.getColor exists only from API 23 (M),
                        // which is why each color span is built behind a version check.
                        var spannableBuilder = SpannableStringBuilder(replyView.text.toString())

                        // android 6.0
                        val fromSpan1: Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ForegroundColorSpan(mContext.getColor(com.android.gajipro.R.color.app_main_blue))
                        } else Unit
                        val fromSpan2: Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ForegroundColorSpan(mContext.getColor(com.android.gajipro.R.color.app_main_blue))
                        } else Unit
                        spannableBuilder.setSpan(fromSpan1, 0, reply.user.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Worked offsets: sender "Ann" and target "Bob" give "Ann 回复 Bob:hi". The
                        // first span covers 0..3. This span starts at 7-1=6 and ends at 7+3=10, so
                        // it covers the character before "Bob" plus "Bob" itself.
                        spannableBuilder.setSpan(fromSpan2, (reply.user.name + " 回复 ").length - 1, (reply.user.name + " 回复 " + reply.reply_user.name).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                        // Clicking the sender's name opens the user page route with the sender's
                        // user_id as an extra.
                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                ARouter.getInstance().build("/userpage/acy").withString("user_id", reply.user.user_id).navigation()
                            }

                            // This override does not call super, so the default underline and link
                            // color are skipped and the ForegroundColorSpan color shows instead.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }
                        spannableBuilder.setSpan(clickableSpan, 0, reply.user.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Uses the same range as the target-name color span and opens the reply
                        // target's user page.
                        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                ARouter.getInstance().build("/userpage/acy").withString("user_id", reply.reply_user.user_id).navigation()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }
                        // LinkMovementMethod is what passes touches to ClickableSpans in a
                        // TextView; without it the names do not respond to clicks.
                        spannableBuilder.setSpan(clickableSpan2, (reply.user.name + " 回复 ").length - 1, (reply.user.name + " 回复 " + reply.reply_user.name).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        //使用户名可点击
                        replyView.movementMethod = LinkMovementMethod.getInstance()
                        replyView.text = spannableBuilder
                    } else {
                        // A reply with no target gets a single colored, clickable span over the
                        // sender's name.
                        var spannableBuilder = SpannableStringBuilder(replyView.text.toString())
                        // android 6.0
                        val fromSpan: Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ForegroundColorSpan(mContext.getColor(com.android.gajipro.R.color.app_main_blue))
                        } else Unit
                        spannableBuilder.setSpan(fromSpan, 0, reply.user.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val clickableSpan:ClickableSpan =object:ClickableSpan(){
                            override fun onClick(widget: View) {
                                ARouter.getInstance().build("/userpage/acy").withString("user_id", reply.user.user_id).navigation()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }
                        spannableBuilder.setSpan(clickableSpan, 0, reply.user.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        //使用户名可点击
                        replyView.movementMethod = LinkMovementMethod.getInstance()
                        replyView.text = spannableBuilder
                    }
                }

                // replys is the count reported on the item and can be larger than reply_list.
                // Above 2, a plain line showing that total is appended after the listed replies.
                if(item.replys > 2){
                    var replyView = TextView(mContext)
                    params.setMargins(0,7,10,7)
                    replyView.textSize = 12f
                    replyView.compoundDrawablePadding = 5
                    replyView.text = "共计" +item.replys +"条回复"
                    replyView.layoutParams = params
                    layout_reply.addView(replyView)
                }

            } else {
                layout_reply.visibility = View.GONE
            }

        }

    }
}
