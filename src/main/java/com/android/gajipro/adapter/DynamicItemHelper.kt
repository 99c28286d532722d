/*
 * Shared binding steps for the dynamic list row, called by several multi-type adapters. bindBase
 * fills the header and text and then calls bindLike, which can also run alone for a partial
 * refresh (see isLikePayload). showImageViews picks the single image or the grid from the item
 * type. loadSingleImage or setupGrid then fill whichever is shown.
 */
package com.android.gajipro.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.android.baselibrary.utils.UIUtils
import com.android.gajipro.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 动态列表条目（R.layout.dynamic_list_item）的公共绑定逻辑，
 * 供 DynamicMultiAdapter / MyDynamicMultiAdapter / UserDynamicMultiAdapter / CircleDYMultiAdapter 使用
 */
internal object DynamicItemHelper {

    /** 九宫格单张图片的布局 */
    val IMAGE_ITEM_LAYOUT = R.layout.dynamic_image_item

    /** 动态条目共用布局 */
    val ITEM_LAYOUT = R.layout.dynamic_list_item

    /** 单张图片的最大边长（dp） */
    private const val SINGLE_MAX_DP = 220

    /** 单张图片的最小边长（dp） */
    private const val SINGLE_MIN_DP = 110

    /**
     * Captures w or h and its digits from a query parameter. For example, "a.jpg?w=300&h=600"
     * yields (w,300) and (h,600).
     */
    private val SIZE_PARAM = Regex("[?&]([wh])=(\\d+)")

    /**
     * 头像、昵称、时间、正文、评论数
     */
    fun bindBase(helper: BaseViewHolder, info: DynamicInfo, host: String) {
        val context = helper.itemView.context
        val user = info.user
        // A missing user or head_icon leaves only the host, so the loader still gets a non-null
        // string.
        ImageLoaderUtils.loadCircle(context, helper.getView<ImageView>(R.id.img_icon), host + (user?.head_icon ?: ""))
        helper.setText(R.id.dynamic_user_name, user?.name ?: "")
        // A null ctime becomes 0, which TimeUtils treats as seconds and shows as a full date.
        helper.setText(R.id.dynamic_time, TimeUtils.getTimeFriendlyForChat(info.ctime ?: 0L))
        helper.setText(R.id.dynamic_content, info.content)
        // Blank text hides the content view instead of leaving an empty gap.
        helper.setGone(R.id.dynamic_content, StringUtils.isSpace(info.content))
        helper.setText(R.id.dynamic_review, "评论 " + info.reviews)
        bindLike(helper, info)
    }

    /**
     * 点赞数与点赞状态（局部刷新 payload = R.id.tv_like 时只刷新这里）
     */
    fun bindLike(helper: BaseViewHolder, info: DynamicInfo?) {
        if (info == null) return
        val tvLike = helper.getView<TextView>(R.id.tv_like)
        // islike 0 shows the outline icon; any other value shows the pressed one.
        tvLike.text = info.likes.toString()
        tvLike.setCompoundDrawables(
            UIUtils.getCompoundDrawables(
                helper.itemView.context,
                if (info.islike == 0) R.mipmap.icon_like_nor else R.mipmap.icon_like_pre
            ), null, null, null
        )
    }

    /**
     * 圈子标签：有圈子时显示圈子名称，否则隐藏
     */
    fun bindCircleTag(helper: BaseViewHolder, viewId: Int, info: DynamicInfo) {
        val circle = info.circle
        // Hidden when there is no circle or its name is blank. The text is still set, to an empty
        // string when there is no circle.
        helper.setGone(viewId, circle == null || StringUtils.isSpace(circle.name))
        helper.setText(viewId, if (circle == null) "" else "# " + circle.name)
    }

    /**
     * 根据条目类型（图片张数）切换单图 / 九宫格
     */
    fun showImageViews(helper: BaseViewHolder, type: Int) {
        // Type 0 hides both views, type 1 shows only the single image, and 2 or more shows only
        // the grid.
        helper.setGone(R.id.post_img, type != 1)
        helper.setGone(R.id.dynamic_img_list, type < 2)
    }

    /**
     * 单张图片：按地址中的 ?w=&h= 计算显示比例
     */
    fun loadSingleImage(helper: BaseViewHolder, host: String, path: String?) {
        val imageView = helper.getView<ImageView>(R.id.post_img)
        val density = imageView.resources.displayMetrics.density
        var width = SINGLE_MAX_DP
        var height = SINGLE_MAX_DP
        if (path != null) {
            var w = 0
            var h = 0
            // If a parameter repeats, the last one wins. A number too large for Int parses as 0,
            // which turns off ratio sizing.
            for (match in SIZE_PARAM.findAll(path)) {
                val value = match.groupValues[2].toIntOrNull() ?: 0
                if (match.groupValues[1] == "w") w = value else h = value
            }
            // The longer side stays 220 dp and the other is scaled down with integer division,
            // never below 110 dp. For example, w=300, h=600 gives width max(110, 110)=110 and
            // height 220; w=100, h=1000 gives 22, raised to 110.
            if (w > 0 && h > 0) {
                if (h > w) {
                    width = Math.max(SINGLE_MAX_DP * w / h, SINGLE_MIN_DP)
                } else {
                    height = Math.max(SINGLE_MAX_DP * h / w, SINGLE_MIN_DP)
                }
            }
        }
        val params = imageView.layoutParams
        // Sizes are in dp and become pixels here. Without both parameters, the view is a 220×220
        // dp square.
        params.width = (width * density).toInt()
        params.height = (height * density).toInt()
        imageView.layoutParams = params

        val options = RequestOptions()
            .error(R.mipmap.gaji_error_zheng)
            .placeholder(R.mipmap.gaji_error_zheng)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transform(CenterCrop(), RoundedCorners((5 * density).toInt()))
        Glide.with(imageView).load(host + (path ?: "")).apply(options).into(imageView)
    }

    /**
     * 九宫格：4 张图两列，其余三列
     */
    fun setupGrid(helper: BaseViewHolder, count: Int): RecyclerView {
        val recyclerView = helper.getView<RecyclerView>(R.id.dynamic_img_list)
        // Four images use two columns, giving a 2×2 block; every other count uses three.
        val span = if (count == 4) 2 else 3
        val manager = recyclerView.layoutManager
        // An existing GridLayoutManager is reused when the column count already matches, so
        // recycled rows do not get a new manager on every bind.
        if (manager !is GridLayoutManager || manager.spanCount != span) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, span)
        }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.visibility = View.VISIBLE
        return recyclerView
    }

    /**
     * 局部刷新：只处理点赞 payload，其它情况返回 false 交给完整绑定
     */
    fun isLikePayload(payloads: List<Any>): Boolean {
        // True only when there is at least one payload and every payload is R.id.tv_like. Any mix,
        // or an empty list, needs a full bind.
        return payloads.isNotEmpty() && payloads.all { it == R.id.tv_like }
    }
}
