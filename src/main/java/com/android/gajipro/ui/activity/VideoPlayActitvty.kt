/*
 * Plays one video above a scrollable comment list, and handles posting and deleting comments and
 * switching orientation. initView sizes the player, attaches the receiver group and the event
 * handler, and asks the view model for details; getVideoDatail then shows the text and starts
 * playback once, guarded by hasStart, which initPlay also checks. A screen-toggle request sets
 * requestedOrientation, and onConfigurationChanged then updates isLandscape, the player size and
 * the bottom bar. The lifecycle callbacks pause, resume or stop the player except after playback
 * completes, and userPause keeps a video the user paused from resuming.
 */
package com.android.gajipro.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.home.VideoComment
import com.android.baselibrary.bean.home.VideoPlay
import com.android.baselibrary.utils.AndroidBug5497Workaround
import com.android.baselibrary.utils.BottomBarUtils
import com.android.baselibrary.utils.DisplayUtil
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.TimeUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.ScreenUtil
import com.android.gajipro.R
import com.android.gajipro.adapter.VideoCommentAdapter
import com.android.gajipro.play.DataInter
import com.android.gajipro.play.PUtil
import com.android.gajipro.play.ReceiverGroupManager
import com.android.gajipro.view.IVideoPlayView
import com.android.gajipro.vm.VideoPlayViewModel
import com.android.gajipro.vm.i.IVideoPlayViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.kk.taurus.playerbase.assist.InterEvent
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.player.IPlayer
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.widget.BaseVideoView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_video_play.*

class VideoPlayActitvty : KQListActivity<IVideoPlayViewModel, VideoComment>(), IVideoPlayView<VideoComment>,
    OnPlayerEventListener {

    // Created in getAdapter; until then deleteReview and reviewVideo do nothing because of the
    // safe calls.
    var commentAdapter: VideoCommentAdapter? = null

    // @JvmField makes this a plain field, so the ARouter injector can assign it from the intent
    // before initView passes it to the view model.
    @JvmField var video_id: String? = null
    override fun getVideo_id(): String? = video_id
    private var data: VideoPlay? = null
    var toolBarPositionY: Int = 0
    // Shared by getVideoDatail and initPlay so the data source is set and started only once.
    private var hasStart: Boolean = false
    private var mReceiverGroup: ReceiverGroup? = null
    // Set when the player requests a pause; onResume reads it so that a manual pause is kept after
    // the activity comes back.
    private var userPause: Boolean = false
    // Mirrors the latest configuration; the back handling and the toggle request both read it.
    private var isLandscape: Boolean = false

    override fun createViewModel(): IBaseViewModel {
        return VideoPlayViewModel(this)
    }

    // On Lollipop and later, content is laid out under a transparent status bar; on older versions
    // the status bar is made translucent instead.
    override fun initstatueColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        super.initView(savedInstanceState)
        // Posting defers the sizing until after layout, when mVideoView and tv_review have
        // measured heights; called directly, they would read 0.
        mVideoView.post {
            dealWithlist()
        }
        // Starts in portrait size before any configuration change has been seen.
        updateVideo(false)
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this)
        mReceiverGroup?.groupValue?.putBoolean(DataInter.Key.KEY_CONTROLLER_TOP_ENABLE, true)
        mVideoView.setReceiverGroup(mReceiverGroup)
        mVideoView.setEventHandler(onVideoViewEventHandler)
        mVideoView.setOnPlayerEventListener(this)
        // The result comes back through getVideoDatail.
        viewModel?.getVideoDatail(video_id)

    }

    private fun dealWithlist() {
        var bottomHeight = if (BottomBarUtils.isShowNavBar(this))
            ScreenUtil.getBottomStatusHeight(this)
        else
            0
        // This is the pixel line where the pinned area ends. For example, with a player of 600 and
        // a tv_review of 120, it is 840.
        toolBarPositionY = mVideoView.height + tv_review.height + tv_review.height
        val layoutParams = mRvList.layoutParams
        // The list fills the rest of the screen. For example, 2000 - 840 - 100 (a shown navigation
        // bar) gives 1060px.
        layoutParams.height = ScreenUtil.getScreenHeightPx(applicationContext) - toolBarPositionY - bottomHeight
        mRvList.layoutParams = layoutParams

        scrollView.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            internal var h = DisplayUtil.dp2px(this@VideoPlayActitvty, 170f)
            internal var color = ContextCompat.getColor(applicationContext, R.color.bg_write) and 0x00ffffff
            internal var lastScrollY = 0
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val location = IntArray(2)
                tv_review.getLocationOnScreen(location)
                // Checked on every scroll event: once tv_review's top on screen reaches
                // toolBarPositionY or rises above it, setNeedScroll(false) is passed to the outer
                // view; otherwise true is passed.
                if (location[1] <= toolBarPositionY){
                    scrollView.setNeedScroll(false)
                }else{
                    scrollView.setNeedScroll(true)
                }
                lastScrollY = scrollY
            }

        })
    }

    private fun initPlay() {
        // Does nothing until details have loaded, or if playback was already started by
        // getVideoDatail.
        if (!hasStart && data != null) {
            // The source is the video path from the details, appended to a fixed base address.
            val dataSource = DataSource("http://video.example/" + data?.video)
            dataSource.setTitle(data?.title)
            mVideoView.setDataSource(dataSource)
            mVideoView.start()
            hasStart = true
        }
    }


    private val onVideoViewEventHandler = object : OnVideoViewEventHandler() {
        override fun onAssistHandle(assist: BaseVideoView, eventCode: Int, bundle: Bundle?) {
            super.onAssistHandle(assist, eventCode, bundle)
            when (eventCode) {
                // When the error view is shown, the player is stopped.
                DataInter.Event.EVENT_CODE_ERROR_SHOW -> mVideoView.stop()
                // Only the orientation is requested here; the layout change follows in
                // onConfigurationChanged.
                DataInter.Event.EVENT_CODE_REQUEST_TOGGLE_SCREEN -> requestedOrientation = if (isLandscape) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                InterEvent.CODE_REQUEST_PAUSE -> userPause = true
                // In landscape, back returns to portrait; in portrait, it closes the activity.
                DataInter.Event.EVENT_CODE_REQUEST_BACK -> if (isLandscape) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    finish()
                }
            }
        }

        override fun requestRetry(videoView: BaseVideoView, bundle: Bundle) {
            // A retry goes ahead only when PUtil.isTopActivity reports this activity, so a retry
            // is not started while another screen is in front.
            if (PUtil.isTopActivity(this@VideoPlayActitvty)) {
                super.requestRetry(videoView, bundle)
            }
        }
    }

    private fun updateVideo(landscape: Boolean) {
        val layoutParams = mVideoView.layoutParams as RelativeLayout.LayoutParams
        if (landscape) {
            layoutParams.width = PUtil.getScreenW(this)
            layoutParams.height = PUtil.getScreenH(this)
            layoutParams.setMargins(0, 0, 0, 0)
        } else {
            layoutParams.width = PUtil.getScreenW(this)
            // Portrait keeps 16:9 with integer division; for example, a width of 1080 gives
            // 1080*9/16 = 607.
            layoutParams.height = layoutParams.width * 9 / 16
            layoutParams.setMargins(0, 0, 0, 0)
        }
        mVideoView.layoutParams = layoutParams
    }

    override fun onBackPressed() {
        // Matches the handler's back event: leave landscape first, and finish only from portrait.
        if (isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onBackPressed()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true
            updateVideo(true)
            lay_bottom.visibility= View.GONE
        } else {
            isLandscape = false
            updateVideo(false)
            lay_bottom.visibility= View.VISIBLE
        }
        // Tells the receivers the current orientation; the !! relies on initView having set
        // mReceiverGroup.
        mReceiverGroup!!.groupValue.putBoolean(DataInter.Key.KEY_IS_LANDSCAPE, isLandscape)
    }

    override fun onPause() {
        super.onPause()
        // A finished video is left alone; otherwise a playing session is paused and any other
        // state is stopped.
        if (mVideoView.state == IPlayer.STATE_PLAYBACK_COMPLETE) {
            return
        }
        if (mVideoView.isInPlaybackState) {
            mVideoView.pause()
        } else {
            mVideoView.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mVideoView.state == IPlayer.STATE_PLAYBACK_COMPLETE) {
            return
        }
        // A session still in playback resumes unless the user paused it; otherwise rePlay(0)
        // starts from the beginning.
        if (mVideoView.isInPlaybackState) {
            if (!userPause) {
                mVideoView.resume()
            }
        } else {
            mVideoView.rePlay(0)
        }
        // Starts playback if details have arrived and nothing has started yet.
        initPlay()
    }

    protected override fun showToolbar(): Boolean {
        return false
    }

    protected override fun getBodyLayoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, and releases playback whatever state the player is in.
        mVideoView.stopPlayback()
    }


    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun initListener() {
        super.initListener()
        // throttleFirst lets through only the first click in each JITTER_SPACING_TIME window, so
        // quick repeat taps don't send the comment twice.
        val disposable = RxView.clicks(m_send_message_btn)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // The login flag is read on each click; when it is false, the user goes to the
                    // login route and nothing is sent.
                    val isLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                    if (!isLogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                        return@subscribe
                    }

                    // The trimmed text is sent with the current video_id; an empty string is
                    // passed on as is.
                    viewModel?.sendReview(video_id, m_send_message_edit.text.toString().trim())
                }
        addDisposable(disposable)
    }

    /**
     * 获取brvah需要的adapter
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter starts empty; comments are added through the list base class and
        // reviewVideo.
        commentAdapter = VideoCommentAdapter(R.layout.video_comment_item, ArrayList<VideoComment>())
        commentAdapter?.apply {
            addChildClickViewIds(R.id.tv_delete);
        }
        // A delete tap is handled only for a logged-in user whose stored user_id matches the
        // comment author's, ignoring case; the view model then shows the confirmation dialog for
        // that id and position.
        commentAdapter?.setOnItemChildClickListener { _, view, position ->
            var item = commentAdapter?.getItem(position)
            if (view.id == R.id.tv_delete) {
                val isLogin = SpUtils.get(this, "UISLOGIN", false) as Boolean
                if (!isLogin) {
                    ARouter.getInstance().build("/user/login/aty").navigation()
                    return@setOnItemChildClickListener
                }
                val userId = SpUtils.get(this, "user_id", "") as String
                if (StringUtils.equalsIgnoreCase(userId, item?.user?.user_id)) {
                    viewModel?.showDeleteDialog(item?.id, position)
                }
            }
        }
        return commentAdapter as VideoCommentAdapter
    }

    override fun getManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun deleteReview(position: Int) {
        // Removes the row at the position that was passed to showDeleteDialog.
        commentAdapter?.remove(position)
    }

    override fun getVideoDatail(data: VideoPlay?) {
        this.data = data
        tv_desc.text = data?.desc
        tv_title.text = data?.title
        // A null data or ctime throws at the !! here, before playback is started.
        tv_time.text = "发布时间：" + TimeUtils.getTimeFriendlyForChat(data?.ctime!!)

        // Playback starts as soon as details arrive, so the later initPlay call in onResume finds
        // hasStart already set.
        if (!hasStart) {
            val dataSource = DataSource("http://video.example/" + data!!.video)
            dataSource.setTitle(data?.title)
            mVideoView.setDataSource(dataSource)
            mVideoView.start()
            hasStart = true
        }
    }

    override fun reviewVideo(data: VideoComment) {
        // New comments are put at index 0, so the newest one is shown first.
        commentAdapter?.addData(0, data)
    }

}
