/*
 * Shows one dynamic post above its list of comments. A header view holds the author, text, like
 * count, circle tag and an image banner, and the comment rows sit below it. initView asks the view
 * model for the post, and the view model answers through callbacks such as getDynamicBean,
 * reviewSuffdul, replySuccful, deleteReview, likeStatue and changeUser, which update the header or
 * the adapter. Three fields hold shared state: data keeps the loaded post for header clicks,
 * replyBean switches sending between a new comment and a reply, and posi keeps the last tapped
 * comment row.
 */
package com.android.gajipro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.bean.dynamic.DynamicReply
import com.android.baselibrary.bean.dynamic.DynamicRview
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.utils.AndroidBug5497Workaround
import com.android.baselibrary.utils.DisplayUtil
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.KeyboardUtil
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.android.baselibrary.utils.UIUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.CommonBottonDialog
import com.android.gajipro.R
import com.android.gajipro.adapter.CommentAdapter
import com.android.gajipro.adapter.DynamicHeaderViewHolder
import com.android.gajipro.view.IDynamicDatailView
import com.android.gajipro.vm.DynamicDatailViewModel
import com.android.gajipro.vm.i.IDynamicDatailViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer

import java.util.concurrent.TimeUnit

class DynamicDatailActitvty : KQListActivity<IDynamicDatailViewModel, DynamicRview>(), IDynamicDatailView<DynamicRview> {

    private var icon_circle: TextView? = null
    internal var banner_list: Banner<String, DynamicHeaderViewHolder>? = null
    private var tv_like: TextView? = null

    /**
     * Built in getAdapter and kept here so the view model callbacks can insert, replace or remove
     * comment rows by position.
     */
    var commentAdapter: CommentAdapter? = null

    /**
     * Row index of the last comment child view tapped. replyOneReview sends it, and
     * onActivityResult uses it to find the row to refresh, so it must still point at that row when
     * the result arrives.
     */
    private var posi = 0

    /**
     * Filled by ARouter injection from the launching route's extras; it is passed on to the review
     * detail and report screens and returned through getDynamic_id.
     */
    @Autowired
    @JvmField
    var dynamic_id: String? = null

    /**
     * Creates the comment adapter, registers the four child views whose taps are routed through
     * one listener, and attaches the post header as the adapter's header view.
     */
    override fun getAdapter(): BaseQuickAdapter<DynamicRview, BaseViewHolder> {
        commentAdapter = CommentAdapter(R.layout.dynamic_comment_item, ArrayList())
        commentAdapter?.addChildClickViewIds(R.id.tv_content, R.id.layout_reply, R.id.icon_user, R.id.tv_delete)
        commentAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Every child-click branch reads this row's comment and first records its position
                // in posi.
                val rview = adapter.getItem(position) as DynamicRview
                posi = position
                when (view.id) {
                    R.id.tv_content -> {
                        // Login state is read from SpUtils under "UISLOGIN", defaulting to false,
                        // so a missing key sends the user to the login route.
                        if (!(SpUtils.get(this@DynamicDatailActitvty, "UISLOGIN", false) as Boolean)) {
                            ARouter.getInstance().build("/user/login/aty").navigation()
                            return
                        }

                        // Tapping a comment starts a reply only when the stored user_id differs
                        // from the author's, compared ignoring case. Tapping your own comment does
                        // nothing.
                        if (!StringUtils.equalsIgnoreCase(SpUtils.get(this@DynamicDatailActitvty, "user_id", "") as String, rview.user.user_id)) {

                            KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.m_send_message_edit))

                            findViewById<EditText>(R.id.m_send_message_edit).hint = "回复：" + rview.user?.name
                            // Storing the comment here makes the next send-button press call
                            // replyOneReview instead of sendReview.
                            replyBean = rview
                        }
                    }
                    R.id.layout_reply -> {
                        // Opened with request code 500 so onActivityResult can match the result
                        // and refresh the row in posi.
                        ARouter.getInstance().build("/ReviewDatail/Acy")
                                .withString("review_id", rview.id)
                                .withString("dynamic_id", dynamic_id)
                                .navigation(this@DynamicDatailActitvty, 500)
                    }

                    R.id.icon_user ->ARouter.getInstance().build("/userpage/acy").withString("user_id", rview?.user?.user_id).navigation()

                    R.id.tv_delete -> {
                        if (!(SpUtils.get(this@DynamicDatailActitvty, "UISLOGIN", false) as Boolean)) {
                            ARouter.getInstance().build("/user/login/aty").navigation()
                            return
                        }

                        // The delete dialog is offered only when the stored user_id equals the
                        // comment author's id, ignoring case. The view model gets the comment id
                        // and row position, and deleteReview later removes that row.
                        if (StringUtils.equalsIgnoreCase(SpUtils.get(this@DynamicDatailActitvty, "user_id", "") as String, rview?.user?.user_id)){
                            viewModel?.showDeleteDialog(rview.id, position)
                        }
                    }
                }
            }
        })
        commentAdapter?.addHeaderView(getHeaderView())
        return commentAdapter as CommentAdapter
    }

    /**
     * Inflates the header against mRvList without attaching it, keeps references to the circle
     * tag, banner and like count for later updates, and binds throttled click handlers. Each
     * handler reads data at click time, so clicks before getDynamicBean runs are ignored.
     */
    private fun getHeaderView(): View {
        val view = layoutInflater.inflate(R.layout.dynamic_datail_header, mRvList, false)
        icon_circle = view.findViewById(R.id.icon_circle)
        banner_list = view.findViewById(R.id.banner_list)
        tv_like = view.findViewById(R.id.tv_likes)

        // throttleFirst passes one click and then drops further clicks for JITTER_SPACING_TIME
        // seconds, which guards against double taps.
        addDisposable(RxView.clicks(findViewById<ImageView>(R.id.post_iv_icon)!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
            if(data == null){
                return@subscribe
            }
            ARouter.getInstance().build("/userpage/acy").withString("user_id", data?.user?.user_id).navigation()
        })

        addDisposable(RxView.clicks(tv_like!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
            if(data == null){
                return@subscribe
            }
            if (!(SpUtils.get(this@DynamicDatailActitvty, "UISLOGIN", false) as Boolean)) {
                ARouter.getInstance().build("/user/login/aty").navigation()
                return@subscribe
            }
            // islike equal to 0 means not yet liked, so the same button toggles between setLike
            // and setUnLike. likeStatue redraws the button after the view model replies.
            if (data?.islike == 0) {
                viewModel?.setLike(data!!)
            } else {
                viewModel?.setUnLike(data!!)
            }
        })

        addDisposable(RxView.clicks(findViewById<TextView>(R.id.tv_follow)!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe(FollowAuthorConsumer(this)))

        addDisposable(RxView.clicks(icon_circle!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
            if(data == null){
                return@subscribe
            }
            // The circle's circle_id is passed to the circle detail route under the key cate_id.
            ARouter.getInstance().build("/circledatail/aty").withString("cate_id", data?.circle?.circle_id).navigation()
        })

        return view
    }

    override fun createViewModel(): IBaseViewModel {
        return DynamicDatailViewModel(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The keyboard workaround is installed on the content view before the base setup runs. The
        // post is requested last, after the status bar is styled.
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        super.initView(savedInstanceState)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.dynamic_toolbar))
        StatusBarUtil.setStatusBarMode(this, true)
        viewModel?.getDynamicDatail()
    }

    override fun initListener() {
        // The send button needs a login. It then replies to replyBean at row posi if a reply
        // target is set, or otherwise posts a new comment. In both cases the text is trimmed
        // before it is sent.
        addDisposable(RxView.clicks(findViewById<TextView>(R.id.m_send_message_btn))
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
            if (!(SpUtils.get(this@DynamicDatailActitvty, "UISLOGIN", false) as Boolean)) {
                ARouter.getInstance().build("/user/login/aty").navigation()
                return@subscribe
            }
            if (replyBean != null) {
                viewModel?.replyOneReview(findViewById<EditText>(R.id.m_send_message_edit).text.toString().trim(), replyBean!!, posi)
            } else {
                viewModel?.sendReview(findViewById<EditText>(R.id.m_send_message_edit).text.toString().trim())
            }
        })

        addDisposable(RxView.clicks(findViewById<ImageView>(R.id.title_back)!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe { finish() })

        addDisposable(RxView.clicks(findViewById<ImageView>(R.id.tv_more)!!)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
            showDialogReport()
        })
    }

    /**
     * Bottom sheet with two labelled items: the first opens the report route for this dynamic_id,
     * the third only dismisses, and the second has no text and no action.
     */
    private fun showDialogReport() {
        val dialog = CommonBottonDialog.newInstance()
        dialog.setItem1Text("举报动态")
        dialog.setItem3Text("取消")
        dialog.setOnItemClickListener(object : CommonBottonDialog.OnItemClickListener {
                    override fun onItem1Click() {
                        ARouter.getInstance().build("/ReportDynamicAcy/aty").withString("dynamic_id", dynamic_id).navigation()
                    }

                    override fun onItem2Click() {
                    }

                    override fun onItem3Click() {
                    }
                })
                .show(supportFragmentManager, "tag")
    }

    override fun getDynamic_id(): String? {
        return dynamic_id
    }

    /**
     * Loaded post. It is set only by getDynamicBean and read by the header click handlers,
     * likeStatue and changeUser.
     */
    internal var data: DynamicInfo? = null
    /**
     * Fills the header from the loaded post. info and info.user must be non-null, because the
     * first use asserts them. The time line joins the friendly time and the address, leaving an
     * empty address when address is null. The follow button shows only while isfollow is 0.
     */
    override fun getDynamicBean(info: DynamicInfo?) {
        data = info

        ImageLoaderUtils.loadCircle(this, findViewById<ImageView>(R.id.post_iv_icon), "https://media.example" + info?.user!!.head_icon)
        findViewById<TextView>(R.id.post_tv_name)?.text = info.user?.name
        tv_like?.text = info.likes.toString()
        tv_like?.setCompoundDrawables(UIUtils.getCompoundDrawables(this, if (info.islike == 0) R.mipmap.icon_like_nor else R.mipmap.icon_like_pre), null, null, null)

        findViewById<TextView>(R.id.tv_review).text = "评论（" + info.reviews + ")"
        findViewById<TextView>(R.id.tv_identity).text = TimeUtils.getTimeFriendlyForChat(info.ctime) + " " + if (info.address == null) "" else info.address.address
        findViewById<TextView>(R.id.post_title)?.text = info.content
        findViewById<TextView>(R.id.post_title)?.visibility = if (StringUtils.isSpace(info.content)) View.GONE else View.VISIBLE
        icon_circle?.text = info.circle?.name
        icon_circle?.visibility = if (info.circle == null) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_follow)?.visibility = if (info.user.isfollow == 0) View.VISIBLE else View.GONE
        // The banner is hidden when there are no images, and it is configured only when there is
        // at least one.
        banner_list?.visibility = if (info.imgs == null || info.imgs.size == 0) View.GONE else View.VISIBLE

        if (info.imgs != null) {
            if (info.imgs.size > 0) {
                val mBannerAdapter: DynamicHeaderViewHolder = DynamicHeaderViewHolder(info.imgs)
                banner_list?.setAdapter(mBannerAdapter)
                    ?.isAutoLoop(false)
                    ?.addPageTransformer(AlphaPageTransformer())
                    ?.setIndicator(CircleIndicator(this))
                    ?.addOnPageChangeListener(object : OnPageChangeListener {
                        // Resizes the pager during a swipe by blending the heights of the current
                        // and next images. Each height is the screen width scaled by the image's
                        // h/w ratio read from its URL. Example with a 1080 screen: current
                        // w=720,h=1280 gives 1920, next w=1080,h=1080 gives 1080, and an offset of
                        // 0.25 gives 1920*0.75+1080*0.25=1710.
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            if (info.imgs[position].contains("w=") && info.imgs[position].contains("h=")) {

                                val currentParams = getUrlParams(info.imgs[position])
                                // On the last page the next image wraps to index 0.
                                val nextParams = getUrlParams(info.imgs[if(position != info.imgs.size-1) position + 1 else 0])

                                if (currentParams != null) {
                                    var width = currentParams["w"]!!.toInt()
                                    var height = currentParams["h"]!!.toInt()
                                    // A zero width or height on the current image falls back to a
                                    // square, giving a ratio of 1 and a height equal to the screen
                                    // width.
                                    if (width == 0 || height == 0) {
                                        width = DisplayUtil.getScreenWidth(this@DynamicDatailActitvty)
                                        height = DisplayUtil.getScreenWidth(this@DynamicDatailActitvty)
                                    }
                                    val rate = height.toFloat()/width.toFloat()
                                    val currentH = Math.round(DisplayUtil.getScreenWidth(this@DynamicDatailActitvty)*rate)

                                    var nextWidth = nextParams!!["w"]?.toInt() ?: 0
                                    var nextHeight = nextParams["h"]?.toInt()?.toFloat() ?: 0f
                                    // A missing or zero size on the next image becomes 1 by 1, so
                                    // its height is also the screen width.
                                    if (nextWidth == 0 || nextHeight == 0f) {
                                        nextWidth = 1
                                        nextHeight = 1f
                                    }
                                    nextHeight /= nextWidth.toFloat()
                                    val nextH = Math.round(DisplayUtil.getScreenWidth(this@DynamicDatailActitvty)*nextHeight)

                                    val h = (currentH*(1-positionOffset) + nextH * positionOffset).toInt()
                                    val params = banner_list?.viewPager2?.layoutParams
                                    params!!.height = h
                                    banner_list?.viewPager2?.layoutParams = params
                                }
                            }else{
                                // If the current URL lacks w= or h=, the pager is set to a square
                                // of the screen width.
                                val params = banner_list?.viewPager2?.layoutParams
                                params!!.height = DisplayUtil.getScreenWidth(this@DynamicDatailActitvty)
                                banner_list?.viewPager2?.layoutParams = params
                            }
                        }

                        override fun onPageSelected(position: Int) {}
                        override fun onPageScrollStateChanged(state: Int) {}
                    })
            }
        }

    }

    //动态被删除
    override fun dynamic_delete() {
        // Reveals the error layout when the view model reports the post was deleted. The comment
        // list is left as it is.
        findViewById<View>(R.id.error_ly).visibility = View.VISIBLE
    }

    /**
     * The row is inserted at the position the view model gives. The parameter hides the posi
     * field, which is left unchanged.
     */
    override fun reviewSuffdul(data: DynamicRview, posi: Int) {
        showSnackSuccessMessage("评论成功")
        commentAdapter?.addData(posi, data)

        findViewById<EditText>(R.id.m_send_message_edit).setText("")
    }

    override fun getManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun deleteReview(position: Int) {
        showSnackSuccessMessage("删除评论成功")
        commentAdapter?.remove(position)
    }

    /**
     * Splits the text after the first "?" on "&" and then on "=". Pairs without a value are
     * skipped, and a later duplicate key overwrites an earlier one. With no "?", indexOf gives -1,
     * so the whole URL is parsed. The method never returns null.
     */
    fun getUrlParams(url: String): Map<String, String>? {
        // e.g. https://img.example/50.jpg?w=720&h=1280
        val params = url.substring(url.indexOf("?") + 1).split("&".toRegex()).toTypedArray()
        val map = HashMap<String, String>()
        for (i in params.indices) {
            val pair = params[i].split("=".toRegex()).toTypedArray()
            if (pair.size > 1) map[pair[0]] = pair[1]
        }
        return map
    }

    /**
     * Stores the new author info on the loaded post, then sets the follow button's visibility,
     * text, colour and background from isfollow, where 0 means not followed.
     */
    override fun changeUser(userInfo: UserInfo) {
        data?.user = userInfo

        findViewById<TextView>(R.id.tv_follow)?.visibility = if (data?.user?.isfollow == 0) View.VISIBLE else View.GONE
        if (userInfo.isfollow == 0) {
            findViewById<TextView>(R.id.tv_follow)?.text = "关注"
            findViewById<TextView>(R.id.tv_follow)?.setTextColor((resources.getColor(R.color.text_color_black)))
            findViewById<TextView>(R.id.tv_follow)?.setBackgroundResource(R.drawable.bg_follow_yello_style)
        } else {
            findViewById<TextView>(R.id.tv_follow)?.text = "已关注"
            findViewById<TextView>(R.id.tv_follow)?.setTextColor((resources.getColor(R.color.text_color_gray)))
            findViewById<TextView>(R.id.tv_follow)?.setBackgroundResource(R.drawable.bg_joinun_blue_style)
        }
    }

    /**
     * The comment being replied to. It is set by tapping someone else's comment and cleared only
     * by replySuccful.
     */
    var replyBean: DynamicRview? = null
    override fun replySuccful(dynamicRview: DynamicRview, posi: Int) {
        // Replaces the row at the given position with the comment the view model returns, then
        // clears the reply target and the input.
        commentAdapter?.setData(posi, dynamicRview)
        replyBean = null
        findViewById<EditText>(R.id.m_send_message_edit).setText("")
        showSnackSuccessMessage("回复成功")
    }

    /**
     * Redraws the like count and icon from the held data field, not from the argument.
     */
    override fun likeStatue(dynamicInfo: DynamicInfo) {
        tv_like?.text = data?.likes.toString()
        tv_like?.setCompoundDrawables(UIUtils.getCompoundDrawables(this, if (data?.islike == 0) R.mipmap.icon_like_nor else R.mipmap.icon_like_pre), null, null, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request 500 from the review detail screen. The "lists" extra is a JSON
        // array of DynamicReply, parsed with the type from DynamicReplyListType.
        if (requestCode == 500 && data != null) {
            val stringExtra = data.getStringExtra("lists")

            try {
                // A parse failure is caught and ignored, and a null result skips the update, so
                // the row keeps its old replies.
                val list = Gson().fromJson<MutableList<DynamicReply>>(stringExtra, DynamicReplyListType().type)

                list?.also {
                    // The row is found through posi, so it must not have changed since the review
                    // detail screen was opened.
                    val item = commentAdapter?.getItem(posi)

                    item!!.reply_list = list

                    commentAdapter?.setData(posi, item)
                }
            } catch ( e: Exception) {

            }
        }
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.dynamic_activity_dynamic_datail
    }

    override fun setCenterTitle(): String {
        return "动态详情"
    }

    override fun setEmptyText(): String {
        return "暂时还没有评论\n" +
                "快来发表一个评论吧"
    }

    override fun showToolbar(): Boolean {
        return false
    }
}
