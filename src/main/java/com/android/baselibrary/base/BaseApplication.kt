/*
 * Keeps a process-wide list of live activities, with companion helpers to look them up, finish
 * them or exit the app. The list is filled and emptied by lifecycle callbacks registered in
 * onCreate. onCreate stores the static instance, sets up utilities, density and executors, then
 * returns early in any process other than the main one. Only the main process goes on to configure
 * routing, default refresh header and footer, and the IjkPlayer-based video player. Newest
 * activities sit at the end of the list, so "current" and "top" mean the last element.
 */
package com.android.baselibrary.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.room.AppDatabase
import com.android.baselibrary.utils.Density
import com.android.baselibrary.utils.Utils
import com.kk.taurus.ijkplayer.IjkPlayer
import com.kk.taurus.playerbase.config.PlayerConfig
import com.kk.taurus.playerbase.config.PlayerLibrary
import com.kk.taurus.playerbase.entity.DecoderPlan
import com.kk.taurus.playerbase.record.PlayRecordManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class BaseApplication : Application() {
    companion object {
        private val isDebug: Boolean? = null
        /**
         * Assigned at the start of onCreate and null before then; only this class can set it.
         */
        var ins: BaseApplication? = null
            private set
        private val TAG: String? = "BaseApplication"
        @JvmField
        var ignoreMobile: Boolean = false
        /**
         * Decoder plan id that onCreate both registers with PlayerConfig and makes the default, so
         * the two calls must use the same value.
         */
        var PLAN_ID_IJK: Int = 1
            private set
        /**
         * 原始界面集合
         */
        private val mActivitys: MutableList<Activity> = Collections.synchronizedList(LinkedList<Activity>())

        /**
         * 查找类为cls的界面
         */
        fun findActivity(cls: Class<*>): Activity? {
            // Scans from oldest to newest and returns the first activity whose exact runtime class
            // equals cls. Subclasses do not match, and the result is null when nothing matches.
            var mActivity: Activity? = null
            for (activity in mActivitys) {
                if (activity.javaClass == cls) {
                    mActivity = activity
                    break
                }
            }
            return mActivity

        }

        fun getInsApp(): BaseApplication? {
            return ins
        }

        /**
         * 关闭除cls以外所有activity
         */
        fun finishCancleActivity(cls: Class<*>) {
            // finish() only schedules destruction. Each finished activity that is still listed is
            // later removed by the onActivityDestroyed callback registered below.
            for (activity in mActivitys) {
                if (activity.javaClass != cls) {
                    activity.finish()
                }
            }
            val iterator = mActivitys.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                if (activity.javaClass != cls) {
                    mActivitys.remove(activity)
                    break
                }
            }
        }

        fun finishAllActivity() {
            for (activity in mActivitys) {
                activity.finish()
            }
            // The list is cleared at once, so the later destroy callbacks find these activities
            // absent and return early.
            mActivitys.clear()
        }

        fun appExit() {
            // Any exception thrown while finishing is swallowed, so appExit never throws.
            try {
                finishAllActivity()
            } catch (e: Exception) {
            }

        }

        /**
         * 当前的Activity
         */
        fun currentActivity(): Activity? {
            var activity: Activity? = null
            if (!mActivitys.isEmpty())
                // pushActivity appends in onActivityCreated, so the last element is the most
                // recently created activity still listed. Null when the list is empty.
                activity = mActivitys[mActivitys.size - 1]
            return activity
        }

        /**
         * 关闭当前的Activity
         */
        fun finishCurrentActivity() {
            if (!mActivitys.isEmpty()) {
                val activity = mActivitys[mActivitys.size - 1]
                // finishActivity removes the activity before calling finish, so its destroy
                // callback later finds it gone and does nothing.
                finishActivity(activity)
            }
        }

        fun finishActivity(activity: Activity?) {
            // A null activity or an empty list makes this a no-op.
            if (!mActivitys.isEmpty() && activity != null) {
                mActivitys.remove(activity)
                activity.finish()
            }
        }

        fun finishActivity(cls: Class<*>) {
            if (!mActivitys.isEmpty()) {
                val iterator = mActivitys.iterator()
                while (iterator.hasNext()) {
                    val activity = iterator.next()
                    if (activity.javaClass == cls) {
                        // Removing through the iterator lets the loop continue, so every listed
                        // instance of cls is removed and finished, not just the first.
                        iterator.remove()
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate in every process, and null before that.
     */
    var appExecutors: AppExecutors? = null

    val appExecu: AppExecutors?
        get() = appExecutors

    /**
     * Passes appExecutors, which is still null if this is read before onCreate.
     */
    val database: AppDatabase
        get() = AppDatabase.getInstance(this, appExecutors)


    /**
     * 得到当前界面实例
     */
    fun getTopActivity(): Activity? {
        var activity: Activity? = null
        // Holding the list's lock keeps the size check and the index read together, so a
        // concurrent removal cannot change the size between them. For example, size 3 reads index
        // 2, and size 0 gives -1 and returns null.
        synchronized(mActivitys) {
            val size = mActivitys.size - 1
            if (size < 0) {
                return null
            }
            activity = mActivitys[size]
        }
        return activity
    }

    /**
     * 得到当前界面的类名称
     */
    fun getTopActivityName(): String? {
        // Same locked read as getTopActivity, but it returns the fully qualified class name.
        synchronized(mActivitys) {
            val size = mActivitys.size - 1
            if (size < 0) {
                return null
            }
            val activity = mActivitys[size]
            return activity.javaClass.name
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can be loaded by then.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that static access through ins works during the rest of startup.
        ins = this
        Utils.init(this)
        Density.setDensity(this)
        // Registered before the process check, so activities are tracked in every process.
        registerActivityListener()//监听界面
        appExecutors = AppExecutors()
        // A process whose name differs from the package name stops here. Everything below runs
        // only in the main process.
        if (!isMainProcess()) {
            return
        }

        if (Utils.isAppDebug()) {
            ARouter.openDebug()
            ARouter.openLog()                     // 打印日志
            ARouter.printStackTrace()            // 打印日志的时候打印线程堆栈
        }
        // With no core threads, an unbounded maximum and a SynchronousQueue, each task that finds
        // no idle thread gets a new thread. Idle threads end after 60 seconds.
        ARouter.setExecutor( ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,TimeUnit.SECONDS, SynchronousQueue()))
        ARouter.init(this)
        //列表的下拉刷新头和上拉加载尾(autoRefresh、加载更多需要它们才会开始)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderWrapper(View(context)) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> RefreshFooterWrapper(View(context)) }
        //配置播放器，内核选择IjkPlayer
        PlayerConfig.addDecoderPlan(DecoderPlan(PLAN_ID_IJK, IjkPlayer::class.java.name, "IjkPlayer"))
        PlayerConfig.setDefaultPlanId(PLAN_ID_IJK)
        PlayerConfig.setUseDefaultNetworkEventProducer(true)//open network monitor
        PlayerConfig.playRecord(true)//播放记录
        // Play records are capped at 100 entries.
        PlayRecordManager.setRecordConfig(PlayRecordManager.RecordConfig.Builder()
                .setMaxRecordCount(100)
                .build())
        // Called after all PlayerConfig settings above.
        PlayerLibrary.init(this)//player init
        IjkPlayer.init(this)
    }

    fun isMainProcess(): Boolean {
        return applicationContext.packageName == getCurrentProcessName()
    }

    /**
     * 获取当前进程名
     */
    private fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        val mActivityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Stays empty when no running process has this pid, which makes isMainProcess false. The
        // loop does not break, so the last matching entry wins.
        var processName = ""
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
            }
        }
        return processName
    }


    /**
     * 注册界面生命周期管理
     */
    private fun registerActivityListener() {
        // The check keeps lifecycle callbacks from being registered on API levels below 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    pushActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {}

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

                override fun onActivityDestroyed(activity: Activity) {
                    // Activities already removed by finishActivity or finishAllActivity are
                    // skipped here.
                    if (mActivitys.isEmpty() || !mActivitys.contains(activity)) {
                        return
                    }
                    popActivity(activity)
                }
            })
        }

    }

    fun pushActivity(activity: Activity) {
        // Appends without a duplicate check, which keeps the newest activity at the end of the
        // list.
        mActivitys.add(activity)
    }

    fun popActivity(activity: Activity) {
        mActivitys.remove(activity)
    }
}
