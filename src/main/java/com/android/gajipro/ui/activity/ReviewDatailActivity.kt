/*
 * Shows one review of a post with its replies below, and lets a logged-in user reply to someone
 * else's reply or delete one of their own. The view model gets this activity as its view and reads
 * review_id and dynamic_id through the getters. The view callbacks then update the screen:
 * returnReview fills the header, repleySuffss puts a posted reply at the top, and deleteReview
 * drops a row. A reply can only be sent after a target has been picked by tapping another user's
 * reply text. On back, the current reply list goes back to the caller as JSON.
 */
package com.android.gajipro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.dynamic.DynamicReply
import com.android.baselibrary.bean.dynamic.DynamicRview
import com.android.baselibrary.utils.AndroidBug5497Workaround
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.KeyboardUtil
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.android.gajipro.R
import com.android.gajipro.adapter.ReplyAdapter
import com.android.gajipro.view.IReviewDatailView
import com.android.gajipro.vm.ReviewDatailViewModel
import com.android.gajipro.vm.i.IReviewDatailViewModel
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_review_datail.*

class ReviewDatailActivity : KQListActivity<IReviewDatailViewModel, DynamicReply>(), IReviewDatailView<DynamicReply> {
    // Created in getAdapter; repleySuffss, deleteReview and onBackPressed all need it to exist
    // first.
    private lateinit var replyAdapter: ReplyAdapter;
    // The review last given to returnReview; while it is null, taps on the header avatar are
    // ignored.
    private var bean:DynamicRview?=null
    // Id of the reply chosen as the target; empty until one is tapped, and it is kept after a
    // send.
    private var reply_id = ""

    // Filled from the route extra of the same name by ARouter injection; it is also the post
    // opened from tv_dynamic.
    @Autowired
    @JvmField
    var dynamic_id: String = ""

    @Autowired
    @JvmField
    var review_id:String =""


    override fun createViewModel(): IReviewDatailViewModel? {
        return ReviewDatailViewModel(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
       //检测键盘
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
    }

    override fun initListener() {
        // throttleFirst lets only the first click in each JITTER_SPACING_TIME seconds through, so
        // one burst of taps sends once.
        addDisposable(
            RxView.clicks(m_send_message_btn).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // The login flag is stored under "UISLOGIN" and defaults to false; a guest is
                    // sent to the login route and nothing is posted.
                    val userLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                    if (!userLogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                        return@subscribe
                    }
                    // The trimmed text is sent only once a reply target has been chosen; the text
                    // itself is not checked here.
                    if(!StringUtils.isSpace(reply_id)){
                        viewModel?.replyOneReview(m_send_message_edit.text.toString().trim(),reply_id)
                    }
                }
        )
        addDisposable(RxView.clicks(icon_user)
            .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
            .subscribe {
                if(bean==null){
                    return@subscribe
                }
                ARouter.getInstance().build("/userpage/acy").withString("user_id",bean?.user?.user_id).navigation()
            })
        addDisposable(
            RxView.clicks(tv_dynamic).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/dynamicdatail/Acy").withString("dynamic_id",dynamic_id).navigation()
                }
        )
    }

    override fun getAdapter(): ReplyAdapter {
       // Each call builds a fresh adapter with an empty list and replaces the stored one.
       replyAdapter = ReplyAdapter(R.layout.review_repley_item,java.util.ArrayList())

        // Only these three child views report clicks to the listener below.
        replyAdapter.addChildClickViewIds(R.id.tv_content,R.id.icon_user,R.id.tv_delete)

        replyAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean =  adapter.getItem(position) as DynamicReply
            when(view.id){
                R.id.icon_user->{
                    ARouter.getInstance().build("/userpage/acy").withString("user_id",bean.user.user_id).navigation()
                }
                // Tapping a reply's text picks it as the target, unless it is the user's own
                // reply. Then the input bar is shown, the hint becomes "回复：" plus the author's
                // name, and reply_id takes that reply's id.
                R.id.tv_content->{
                    //先判断回复的是不是自己
                    val userLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                    if (!userLogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                        return@setOnItemChildClickListener
                    }
                    val user_id = SpUtils.get(this, "user_id", "") as String
                    // Compares the stored "user_id" (default empty) with the reply author's id,
                    // ignoring case.
                    if(StringUtils.equalsIgnoreCase(user_id,bean.user.user_id)){
                        return@setOnItemChildClickListener
                    }else{
                        lay_bottom.visibility = View.VISIBLE
                        KeyboardUtil.showKeyboard(findViewById(R.id.m_send_message_edit))
                        m_send_message_edit.hint = "回复："+bean.user?.name
                        //获取焦点
                        KeyboardUtil.showKeyboard(findViewById(R.id.m_send_message_edit))

                        //回复Id
                        reply_id=bean.id
                    }
                }
                R.id.tv_delete->{
                    val userLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                    if (!userLogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                        return@setOnItemChildClickListener
                    }
                    var user_id = SpUtils.get(this,"user_id","") as String
                    // Deletion is only offered on the user's own replies; the id and row position
                    // go to the dialog, and deleteReview later receives that position.
                    if(StringUtils.equalsIgnoreCase(user_id,bean.user?.user_id)){
                        viewModel?.showDeleteDialog(bean.id,position)
                    }
                }

            }
        }

        return replyAdapter

    }

    override fun getReview_id(): String {
        return review_id
    }

    override fun getDynamic_id(): String {
        return dynamic_id
    }

    override fun setCenterTitle(): String{
        return "回复详情"
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_review_datail
    }

    override fun returnReview(bean: DynamicRview?) {
        this.bean=bean

        // The avatar URL is the fixed host followed by the review's head_icon path.
        ImageLoaderUtils.loadCircle(this, icon_user, "https://host.example" + bean?.user?.head_icon)
        tv_name.text = bean?.user?.name
        tv_time.text = TimeUtils.getTimeFriendlyForChat(bean!!.ctime)
        tv_content.text = bean.content
        // The header count reads, for example, "回复评论(3)" when the review's replys value is 3.
        tv_num.text = "回复评论("+bean.replys+")"
    }


    override fun repleySuffss(data: DynamicReply) {
        // New replies go in at index 0, so the latest one is listed first; only the input text is
        // cleared.
        replyAdapter.addData(0,data)
        m_send_message_edit.setText("")
    }

    override fun getManager() = supportFragmentManager

    override fun onBackPressed() {
        val list = replyAdapter.data
        var intent = Intent()
        // The caller gets the adapter's current replies, including additions and deletions, as
        // JSON under "lists" with RESULT_OK.
        intent.putExtra("lists",Gson().toJson(list))
        setResult(RESULT_OK,intent)
        super.onBackPressed()
    }

    override fun deleteReview(position: Int) {
        replyAdapter.removeAt(position)
    }

}
