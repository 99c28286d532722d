/*
 * Binds notification messages to one of three row layouts, chosen by each item's type: likes,
 * comments and replies. The init block maps each type constant to its layout, and convert then
 * fills that layout from item.result. Every row shows a friendly time built from ctime and a
 * preview of the related dynamic: its first image when it has any, otherwise its text. Like rows
 * merge the likers into one name line and a stacked avatar strip. Comment and reply rows show only
 * the first user's avatar and name plus the message content.
 */
package com.android.gajipro.adapter

import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.TimeUtils
import com.android.baselibrary.widget.DiscussionAvatarView
import com.android.gajipro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 * 消息 adapter
 */
class NoticeListAdapter(data: MutableList<NoticeMsgMultipleItem>) : BaseMultiItemQuickAdapter<NoticeMsgMultipleItem,
        BaseViewHolder>(data) {

    /**
     * Each constant must equal the itemType that the items report, or the base adapter has no
     * layout to inflate for that row.
     */
    init {
        addItemType(NoticeMsgMultipleItem.LIKE_MSG, R.layout.notice_like_item)
        addItemType(NoticeMsgMultipleItem.REVIEW_MSG, R.layout.notice_review_item)
        addItemType(NoticeMsgMultipleItem.REPLY_MSG, R.layout.notice_reply_item)
    }

    override fun convert(helper: BaseViewHolder, item: NoticeMsgMultipleItem) {
        val messageInfo = item.result
        when (item.itemType) {
            NoticeMsgMultipleItem.LIKE_MSG -> {  // 点赞消息
                helper.setText(R.id.tv_des, " 赞了你的动态")
                helper.setText(R.id.tv_time, TimeUtils.getTimeFriendlyForChat(messageInfo.ctime))
                if (messageInfo.user != null) {
                    // Rows are recycled, so the avatar strip is cleared before the loop below adds
                    // this item's avatars; without it, avatars from earlier bindings would pile
                    // up.
                    helper.getView<DiscussionAvatarView>(R.id.daview).removeAllViews()
                    var names = StringBuilder()
                    // Examples: likers [A] give "A", [A, B] give "A、B", and [A, B, C] give "A、B等",
                    // so only the first two names are ever spelled out.
                    if (messageInfo.user.size == 1) {
                        names.append(messageInfo.user.get(0).name)
                    } else if (messageInfo.user.size == 2) {
                        names.append("${messageInfo.user.get(0).name}、${messageInfo.user.get(1).name}")
                    } else {
                        names.append("${messageInfo.user.get(0).name}、${messageInfo.user.get(1).name}等")
                    }
                    helper.setText(R.id.tv_name, names.toString())

                    // Every liker's head_icon path is appended to the fixed file-host prefix and
                    // added to the strip, so the strip may show more faces than the name line.
                    for (user in messageInfo.user) {
                        var view: DiscussionAvatarView = helper.getView(R.id.daview)
                        view.addData("https://files.example${user.head_icon}")
                    }
                }
                // A null or empty image list falls back to the text preview, and only imgs[0] is
                // loaded. Here setVisible(false) leaves the hidden view invisible but still taking
                // up its space.
                if (messageInfo.dynamic.imgs != null && messageInfo.dynamic.imgs.size != 0) {
                    helper.setVisible(R.id.tv_image, true)
                    helper.setVisible(R.id.tv_dyanmic, false)
                    ImageLoaderUtils.loadImaNormal(context, helper.getView(R.id.tv_image), "https://files.example${messageInfo.dynamic.imgs[0]}")
                } else {
                    helper.setVisible(R.id.tv_image, false)
                    helper.setVisible(R.id.tv_dyanmic, true)
                    helper.setText(R.id.tv_dyanmic, messageInfo.dynamic.content)
                }
            }
            NoticeMsgMultipleItem.REVIEW_MSG -> {  // 评论消息
                // Only the first user in the list is shown, so the list must hold at least one
                // entry.
                ImageLoaderUtils.loadCircle(context, helper.getView(R.id.icon), "https://files.example${messageInfo.user[0].head_icon}")
                helper.setText(R.id.tv_name, messageInfo.user[0].name)
                helper.setText(R.id.tv_content, messageInfo.content)
                helper.setText(R.id.tv_time, TimeUtils.getTimeFriendlyForChat(messageInfo.ctime))
                if (messageInfo.dynamic.imgs != null && messageInfo.dynamic.imgs.size != 0) {
                    // setGone takes a "gone" flag, so false shows the view and true removes it
                    // from layout. The image and text previews are toggled in opposite directions.
                    helper.setGone(R.id.tv_image, false)
                    helper.setGone(R.id.tv_dyanmic, true)
                    ImageLoaderUtils.loadImaNormal(context, helper.getView(R.id.tv_image), "https://files.example${messageInfo.dynamic.imgs[0]}")
                } else {
                    helper.setGone(R.id.tv_image, true)
                    helper.setGone(R.id.tv_dyanmic, false)
                    helper.setText(R.id.tv_dyanmic, messageInfo.dynamic.content)
                }
            }
            // Binding is the same as for comments; the two cases differ only in the layout
            // registered for them.
            NoticeMsgMultipleItem.REPLY_MSG -> {  // 回复消息
                ImageLoaderUtils.loadCircle(context, helper.getView(R.id.icon), "https://files.example${messageInfo.user[0].head_icon}")
                helper.setText(R.id.tv_name, messageInfo.user[0].name)
                helper.setText(R.id.tv_content, messageInfo.content)
                helper.setText(R.id.tv_time, TimeUtils.getTimeFriendlyForChat(messageInfo.ctime))
                if (messageInfo.dynamic.imgs != null && messageInfo.dynamic.imgs.size != 0) {
                    helper.setGone(R.id.tv_image, false)
                    helper.setGone(R.id.tv_dyanmic, true)
                    ImageLoaderUtils.loadImaNormal(context, helper.getView(R.id.tv_image), "https://files.example${messageInfo.dynamic.imgs[0]}")
                } else {
                    helper.setGone(R.id.tv_image, true)
                    helper.setGone(R.id.tv_dyanmic, false)
                    helper.setText(R.id.tv_dyanmic, messageInfo.dynamic.content)
                }
            }
        }
    }
}
