/*
 * Provides an abstract activity base that subclasses complete with a content view, a view model
 * and view setup, while it handles duplicate-launch checks, status bar styling, RxJava
 * subscriptions, snackbar prompts, keyboard dismissal and login broadcasts. onCreate runs a fixed
 * sequence: task-root check, route injection, window styling, orientation, optional permissions
 * helper, content view, disposable container, view model, snackbar root, the subclass's initView
 * and initListener, then receiver registration. onDestroy releases the snackbar, clears
 * subscriptions, detaches the view model and unregisters the receiver before calling super. A
 * single mSnackBar field holds the current bar, and each new message dismisses the previous one.
 */
package com.android.baselibrary.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.core.view.LayoutInflaterFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.R
import com.android.baselibrary.utils.Density
import com.android.baselibrary.utils.ToastUtils
import com.android.baselibrary.viewmodel.IBaseView
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.Prompt
import com.android.baselibrary.widget.TSnackbar
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity<T:IBaseViewModel>:AppCompatActivity(),IBaseView{
    /**
     * Assigned in onCreate from createViewModel, so it stays null before that and whenever
     * onCreate returns early.
     */
    @JvmField var viewModel: T? = null
    var mCompositeDisposable: CompositeDisposable? = null
    private var loginReceiver: LoginReceiver? = null
    /**
     * Initialised only when usePermisson returns true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRxPermissions:RxPermissions
    /**
     * Captured inside apply in onCreate, so it is the same instance passed to setContentView.
     */
    private lateinit var view:View
    /**
     * 通过反射判断当前窗口主题是否为透明或浮动
     */
    private val isTranslucentOrFloating: Boolean
        get() {
            // Falls back to false whenever the reflective lookup of the internal Window styleable
            // or of the hidden ActivityInfo method throws.
            var result = false
            try {
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val windowStyleable = styleableClass.getField("Window")
                val windowAttrs = windowStyleable.get(null) as IntArray
                val typedArray = this.obtainStyledAttributes(windowAttrs)
                val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                method.isAccessible = true
                result = method.invoke(null, typedArray) as Boolean
                method.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher intent reaching an activity that is not its task's root means the task
        // already exists; finishing here avoids stacking a second instance, and the early return
        // skips all later setup.
        if (!this.isTaskRoot) {
            val intent = this.intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        getArguments()
        ARouter.getInstance().inject(this)
        initstatueColor()
        setOrientation()
        if(usePermisson()) {
            mRxPermissions = RxPermissions(this)
            mRxPermissions.setLogging(true)
        }
        setContentView(getContentView().apply {
            view=this
        })
        mCompositeDisposable = CompositeDisposable()
        // createViewModel returns IBaseViewModel, so this cast to T is unchecked and a mismatched
        // type only fails where viewModel is used as T.
        viewModel = createViewModel()  as T?
        mSnackRootView = findViewById<View>(android.R.id.content).rootView as ViewGroup
        // mSnackRootView is set before initView, so snackbar calls made during subclass setup find
        // it initialised.
        initView(savedInstanceState)
        initListener()

        loginReceiver = LoginReceiver()

        val  loginIntentFilter = IntentFilter(BroastCastConfig.LOGIN_ACTION)
        // Only broadcasts sent in-process through the same local manager reach this receiver;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver!!, loginIntentFilter)
    }
    protected abstract fun getContentView():View
    protected fun getArguments() {}
    protected abstract fun initView(savedInstanceState: Bundle?)
    protected open fun initListener() {}
    /**
     * Runs after initstatueColor, so an override that sets requestedOrientation replaces the
     * portrait lock applied there.
     */
    open fun setOrientation(){
        Density.setDefault(context())
    }

    protected abstract fun createViewModel():IBaseViewModel

    override fun onDestroy() {
        // Detaching the callback first means no dismissal handler runs against the destroyed
        // activity; dismiss is called only if the bar is still shown or queued.
        val mSnackBar = mSnackBar
        if (mSnackBar != null) {
            mSnackBar.setCallback(null)
            if (mSnackBar.isShownOrQueued()) {
                mSnackBar.dismiss()
            }
            this.mSnackBar = null
        }
        clearDisposable()
        // The safe call covers the early return in onCreate, where no view model was created.
        viewModel?.dettachView()

        // Also null after that early return, in which case nothing was registered.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver!!)
        }

        super.onDestroy()
    }

    /**
     * The loading hooks and isLogining do nothing here; subclasses override them to react.
     */
    override fun showLoading() {
    }

    override fun hideLoading(){
    }

    override fun showMessage(message: String) {
        ToastUtils.showShortToast(message)
    }

    override fun isLogining(isLogin:Boolean){
    }

    override fun applicationContext(): Context {
        return this.application
    }

    override fun context(): Activity {
        return this
    }
    private var mSnackBar: TSnackbar? = null
    /**
     * Root of the window's view hierarchy, taken from the content frame, and used as the parent of
     * every snackbar.
     */
    protected lateinit var mSnackRootView:ViewGroup


    open fun initstatueColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var window=getWindow();
            val decorView = window.getDecorView()
            // On Lollipop and later these flags let content draw under a transparent status bar;
            // older versions get a translucent status bar instead.
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Locks the activity to portrait unless a subclass overrides this method or
        // setOrientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    open fun usePermisson():Boolean{
        return false
    }

    /**
     * Recreates the container when it is null, so subscriptions added before onCreate are still
     * collected.
     */
    fun addDisposable(mDisposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(mDisposable)
    }

    fun clearDisposable() {
        // clear disposes every held subscription but keeps the container usable, so addDisposable
        // keeps working afterwards.
        mCompositeDisposable?.clear()
    }

    override fun showSnackMessage(message: String, prompt: Prompt) {
        if (mSnackBar != null) {
            mSnackBar?.dismiss()
            mSnackBar=null
        }
        // The bar times out on its own; only a dismissal with DISMISS_EVENT_TIMEOUT calls
        // snackViewDismissWhenTimeOut, and exceptions from that hook are printed and swallowed.
        mSnackBar = TSnackbar
            .make(mSnackRootView, message, TSnackbar.LENGTH_SHORT)
            .setPromptThemBackground(prompt)
            .setCallback(object : TSnackbar.Callback() {
                override fun onDismissed(transientBottomBar: TSnackbar, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    if (event == TSnackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                        try {
                            snackViewDismissWhenTimeOut(prompt,message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            })
        mSnackBar?.show()
    }

    /**
     * Reached through the two-argument overload below, which drops the message.
     */
    protected fun snackViewDismissWhenTimeOut(prompt:Prompt){

    }
    protected fun snackViewDismissWhenTimeOut(prompt:Prompt,  message:String) {
        snackViewDismissWhenTimeOut(prompt)
    }


    override fun showSnackSuccessMessage(message: String) {
        showSnackMessage(message, Prompt.SUCCESS)
    }

    override fun showSnackErrorMessage(message: String) {
        showSnackMessage(message, Prompt.ERROR)
    }

    override fun showSnackWarningMessage(message: String) {
        showSnackMessage(message, Prompt.WARNING)

    }

    override fun showSnackLoadingMessage(message: String) {
        if (mSnackBar != null) {
            mSnackBar?.dismiss()
            mSnackBar = null
        }
        // LENGTH_INDEFINITE keeps the loading bar up until dismissSnackBar or another message
        // replaces it; no callback is attached, so no timeout hook runs.
        mSnackBar = TSnackbar
            .make(mSnackRootView, message, TSnackbar.LENGTH_INDEFINITE)
            .setPromptThemBackground(Prompt.SUCCESS)
            .addIconProgressLoading(R.drawable.frame_loading_grey, true, false)
        mSnackBar?.show()
    }

    override fun dismissSnackBar() {
        // mSnackBar stays set after dismissing, so onDestroy or the next message acts on the same
        // instance.
        if (mSnackBar != null) {
            mSnackBar?.dismiss()
        }
    }

    /**
     * Resets the private mActivityInfo orientation through reflection, returning true on success
     * and false if the field cannot be read or written.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
    /**
     * 这个方法只是修改可以修改继承自TextView的控件的字体
     */
    private fun replaceFont() {
        // Only views produced by the AppCompat delegate get the font; when it returns null the
        // factory returns null too. Button and RadioButton extend TextView, so the first branch
        // already matches them.
        val mFont = Typeface.createFromAsset(assets,"OpenSans-Regular.ttf" )
         LayoutInflaterCompat.setFactory(LayoutInflater.from(this),object :LayoutInflaterFactory{
             override fun onCreateView(
                 parent: View?,
                 name: String,
                 context: Context,
                 attrs: AttributeSet
             ): View? {
                 val view=delegate.createView(parent, name, context, attrs)
                 if (view!=null){
                     when(view){
                         is TextView-> view.typeface=mFont
                         is Button-> view.typeface=mFont
                         is RadioButton->view.typeface=mFont
                     }
                 }
                 return view
             }

         })


    }
    protected open fun hideSoftKey(){

    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On each finger-down, if the focused view is an EditText and the touch falls outside it,
        // the keyboard is hidden and hideSoftKey gives subclasses a hook.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus

            if (isShouldHideInput(view, ev)) {

                // isShouldHideInput returns true only for a non-null view, so the !! holds.
                hideSoftInput(view!!.windowToken)
                hideSoftKey()
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            // Exceptions thrown while dispatching are swallowed and the event is reported as
            // unhandled.
            return super.dispatchTouchEvent(ev)
        }catch (e:Exception){
            return false
        }
    }

    /**
     * Example: an EditText at window position (100, 200) sized 300 by 80 spans x 100 to 400 and y
     * 200 to 280; a touch at (250, 240) is inside and returns false, one at (50, 240) returns
     * true. Edges count as outside because the comparisons are strict.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            val isInEt = (event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
            // 点击的是输入框区域，保留点击EditText的事件
            return !isInEt
        }
        return false
    }
    /**
     * 多种隐藏软件盘方法的其中一种
     */
    fun hideSoftInput(token: IBinder?) {
        // A null token, as when the focused view is detached, does nothing.
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly open it.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    override fun finish() {
        super.finish()
        // Every finish, including the duplicate-launch finish in onCreate, plays this animation
        // pair.
        overridePendingTransition(R.anim.activity_down_in,R.anim.activity_down_out)
    }
    override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
    }

    override fun onStop() {
        super.onStop()
        // Glide requests tied to this activity stay paused from onStop until the next onResume, so
        // images do not load while it is hidden.
        Glide.with(this).pauseRequests()
    }
    inner class LoginReceiver : BroadcastReceiver() {

        /**
         * Only LOGIN_ACTION is handled; the islogin extra defaults to false when absent and is
         * passed to the outer activity's isLogining.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                BroastCastConfig.LOGIN_ACTION//登录中
                -> {
                    val isLoginShow = intent.getBooleanExtra("islogin",false)
                    isLogining(isLoginShow)
                }

            }
        }
    }

    companion object {

        /**
         * 快速点击的时间间隔
         */
        val JITTER_SPACING_TIME:Long=1
    }

}
