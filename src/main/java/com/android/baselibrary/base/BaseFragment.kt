/*
 * Abstract base fragment that inflates its layout once and keeps it, builds a view model, lets the
 * subclass set up views, and calls loadData lazily once the view exists and the fragment has been
 * marked visible. Toolbar setup is driven by overridable hook methods. Messages are shown as
 * toasts or as a single TSnackbar attached to the activity's root view. A local login broadcast is
 * forwarded to isLogining. onDestroy dismisses the snackbar, clears Rx disposables, unregisters
 * the receiver and detaches the view model.
 */
package com.android.baselibrary.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.baselibrary.R
import com.android.baselibrary.utils.ToastUtils
import com.android.baselibrary.viewmodel.IBaseView
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.Prompt
import com.android.baselibrary.widget.TSnackbar
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BaseFragment<T : IBaseViewModel> : Fragment(), IBaseView {

    companion object {
        //默认ToolBar背景色
        private val DEFAULT_TOOLBAR_BACKGROUD_COLOR = R.color.bg_write

        //设置两次点击的时间间隔
        var JITTER_SPACING_TIME = 1L
            private set
    }

    /**
     * Created and registered at most once per fragment instance, even when the view is created
     * again; it is unregistered in onDestroy.
     */
    private var loginReceiver: LoginReceiver? = null

    //view是否已经创建
    private var isViewCreated = false
    /**
     * Holds the current snackbar. Each new snack message dismisses the previous one first, so at
     * most one is tracked.
     */
    private var mSnackBar: TSnackbar? = null
    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time; getView
     * returns this cached view.
     */
    protected var rootView: View? = null
    protected lateinit var mActivity: BaseActivity<T>
    protected fun getLeftIcon(): Int {
        return R.mipmap.nav_icon_back
    }

    //界面是否可见
    private var isUIVisible = false

    /**
     * Assigned in onCreateView. Any snack method called before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mSnackRootView: ViewGroup

    /**
     * Created on the first addDisposable call and stays null until then.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Rebuilt on every onCreateView, even when rootView is reused, and detached in onDestroy.
     */
    var viewModel: T? = null
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = context as BaseActivity<T>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        viewModel = createViewModel()
        //初始化控件
        initView(rootView!!)
        setStatusBarHeight()
        mSnackRootView =
            activity!!.findViewById<View>(android.R.id.content).rootView as ViewGroup //set rootview form snackbar
        // Marking the view as created before lazyLoad lets data load right away if
        // setUserVisibleHint(true) arrived earlier.
        isViewCreated = true
        lazyLoad()
        if (loginReceiver == null) {
            loginReceiver = LoginReceiver()
            //注册广播
            LocalBroadcastManager.getInstance(activity!!)
                .registerReceiver(loginReceiver!!, IntentFilter(BroastCastConfig.LOGIN_ACTION))
        }
        return rootView
    }

    /**
     * Loads only when both flags are true, then resets both. For example, hint true before the
     * view exists does nothing, and onCreateView then triggers the load. A later view re-creation
     * alone does not reload, because isUIVisible stays false until the next visible hint.
     */
    private fun lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData()
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false
            isUIVisible = false
        }
    }

    override fun getView(): View? {
        return rootView
    }

    private fun setStatusBarHeight() {
        // Returns without change when the layout has no status_bar view. Otherwise that view's
        // height is set to the system status bar height and its padding is cleared.
        val statusBarView = rootView!!.findViewById<View>(R.id.status_bar) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams =
                statusBarView.layoutParams
            layoutParams.height = statusBarHeight
            statusBarView.layoutParams = layoutParams
            statusBarView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Reads the framework "status_bar_height" dimension in pixels and returns 0 when the resource
     * id is not found.
     */
    val statusBarHeight: Int
        get() {
            var result = 0
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            Log.d("aaaa", "getStatusBarHeight: ----$result")
            return result
        }

    override fun onDestroy() {
        if (mSnackBar != null) {
            mSnackBar!!.setCallback(null)
            if (mSnackBar!!.isShownOrQueued) {
                mSnackBar!!.dismiss()
            }
            mSnackBar = null
        }
        clearDisposable()
        // Null checks keep unregistering from failing when the view was never created or the
        // activity is already gone.
        if (activity != null && loginReceiver != null) {
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(loginReceiver!!)
        }
        super.onDestroy()
        // Runs after super.onDestroy, so the view model is detached last.
        viewModel?.dettachView()
    }

    override fun applicationContext(): Context {
        return activity!!.application
    }

    override fun context(): Activity {
        return activity!!
    }

    /**
     * 设置全局toolbar
     */
    protected fun showToolBar() {
        // Must be called after rootView exists, for example from initView. If the layout lacks
        // id_toolbar, a long toast is shown and nothing else happens.
        toolbar = rootView!!.findViewById(R.id.id_toolbar)
        if (toolbar == null) {
            ToastUtils.showLongToast("请在布局引入toolbar布局~~~")
            return
        }
        toolbar!!.setBackgroundResource(setToolBarBackgroud())
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeAsUpIndicator(getLeftIcon())
            actionBar.setDisplayHomeAsUpEnabled(!setHideBackIcon())
            actionBar.setDisplayShowHomeEnabled(true)


        }
        // These three views must exist in the layout once the toolbar does, or the following !!
        // calls throw.
        mToolbarCenter = rootView!!.findViewById(R.id.title_center)
        mToolbarRight = rootView!!.findViewById(R.id.title_rightTv)
        img_right = rootView!!.findViewById(R.id.img_right_add)
        mToolbarCenter!!.visibility =
            if (TextUtils.isEmpty(setCenterTitle())) View.GONE else View.VISIBLE
        mToolbarCenter!!.text = setCenterTitle()
        // The text is hidden only when there is no right title and no image. Title "Save" with
        // image 0 gives text visible and image hidden. Title "" with an image gives both visible.
        mToolbarRight!!.visibility =
            if (TextUtils.isEmpty(setRightTitle()) && setRightImg() == 0) View.GONE else View.VISIBLE
        // The image is hidden only when a right title is set and no image id is given.
        img_right!!.visibility =
            if (!TextUtils.isEmpty(setRightTitle()) && setRightImg() == 0) View.GONE else View.VISIBLE
        if (setRightImg() != 0) {
            img_right!!.setImageResource(setRightImg())
            // throttleFirst passes the first click and drops further clicks for
            // JITTER_SPACING_TIME seconds, which is 1 because nothing changes it.
            RxView.clicks(img_right!!)
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe { _: Any? ->
                    setRightImgClick()
                    Log.e("rx_binding_test", "clicks:点击了按钮：两秒内防抖") //会响应的case
                }
        }
        mToolbarRight!!.text = setRightTitle()
    }

    private var mToolbarCenter: TextView? = null
    private var mToolbarRight: TextView? = null
    private var img_right: ImageView? = null
    private var toolbar: Toolbar? = null
    /**
     * 是否隐藏Toolbar返回按钮
     *
     * @return 返回false则显示，返回true则隐藏。默认显示
     */
    protected open fun setHideBackIcon(): Boolean {
        return false
    }

    /**
     * 设置Toolbar右侧标题
     */
    protected fun setRightTitle(): String {
        return ""
    }

    /**
     * Invoked by throttled clicks on the right image.
     */
    open fun setRightImgClick() {}


    /**
     * 点击右侧更多
     */
    protected fun setRightClick() {}

    /**
     * 设置ToolBar中间title (返回"",则Title不显示)
     *
     * @return title
     */
    protected open fun setCenterTitle(): String {
        return ""
    }

    /**
     * 0 means no right image and no click subscription.
     */
    protected open fun setRightImg(): Int {
        return 0
    }


    override fun showMessage(message: String) {
        ToastUtils.showShortToast(message)
    }

    fun addDisposable(mDisposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(mDisposable)
    }

    /**
     * clear disposes the contained items but keeps the container usable for later addDisposable
     * calls.
     */
    fun clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.clear()
        }
    }

    /**
     * Shows a short snack themed by prompt. Only a timeout dismissal calls the timeout hook, and
     * any exception from that hook is caught and printed.
     */
    override fun showSnackMessage(message: String, prompt: Prompt) {
        if (mSnackBar != null) {
            mSnackBar!!.dismiss()
            mSnackBar = null
        }
        mSnackBar = TSnackbar.make(
            mSnackRootView,
            message,
            TSnackbar.LENGTH_SHORT
        ).setPromptThemBackground(prompt)
            .setCallback(object : TSnackbar.Callback() {
                override fun onDismissed(tsnackbar: TSnackbar, event: Int) {
                    super.onDismissed(tsnackbar, event)
                    if (event == TSnackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                        //SnackBar自动消失
                        try {
                            snackViewDismissWhenTimeOut(prompt, message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        mSnackBar!!.show()
    }

    /**
     * Forwards to the single-argument hook and drops the message.
     */
    protected fun snackViewDismissWhenTimeOut(prompt: Prompt, message: String) {
        snackViewDismissWhenTimeOut(prompt)
    }

    protected fun snackViewDismissWhenTimeOut(prompt: Prompt) {}
    override fun showSnackSuccessMessage(message: String) {
        showSnackMessage(message, Prompt.SUCCESS)
    }

    override fun showSnackErrorMessage(message: String) {
        showSnackMessage(message, Prompt.ERROR)
    }

    override fun showSnackWarningMessage(message: String) {
        showSnackMessage(message, Prompt.WARNING)
    }

    /**
     * Uses an indefinite duration, so it stays until dismissSnackBar or the next snack message
     * replaces it.
     */
    override fun showSnackLoadingMessage(message: String) {
        if (mSnackBar != null) {
            mSnackBar!!.dismiss()
            mSnackBar = null
        }
        mSnackBar = TSnackbar.make(
            mSnackRootView,
            message,
            TSnackbar.LENGTH_INDEFINITE
        ).setPromptThemBackground(Prompt.SUCCESS)
            .addIconProgressLoading(R.drawable.frame_loading_grey, true, false)
        mSnackBar!!.show()
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    /**
     * Leaves mSnackBar set; the next show or onDestroy handles it again.
     */
    override fun dismissSnackBar() {
        mSnackBar?.dismiss()
    }

    /**
     * 设置ToolBar背景色
     *
     * @return 返回color
     */
    open fun setToolBarBackgroud(): Int {
        return DEFAULT_TOOLBAR_BACKGROUD_COLOR
    }

    /**
     * Any visible hint sets the flag and may trigger the one-time lazy load. A hidden hint only
     * clears the flag.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //在这个方法里面我们便能知道fragment是否可见
        if (isVisibleToUser) {
            //界面可见
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    override fun isLogining(isLogin: Boolean) {}

    /**
     * 初始化控件
     */
    protected abstract fun initView(rootView: View)

    protected abstract fun getLayoutId(): Int
    protected abstract fun createViewModel(): T?

    /**
     * 懒加载数据
     */
    protected abstract fun loadData()

    /**
     * 接收登录状态广播
     */
    inner class LoginReceiver : BroadcastReceiver() {
        // Reads the "islogin" extra, defaulting to false when absent, and passes it to isLogining,
        // which does nothing unless a subclass overrides it.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BroastCastConfig.LOGIN_ACTION -> {
                    val login = intent.getBooleanExtra("islogin", false)
                    isLogining(login)
                }
            }
        }
    }
}
