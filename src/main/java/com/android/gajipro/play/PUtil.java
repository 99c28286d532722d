/*
 * Static helpers for the play page: a foreground check for an activity and the current screen size
 * in pixels.
 */
package com.android.gajipro.play;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.DisplayMetrics;

import com.android.baselibrary.base.BaseApplication;

import java.util.List;

/**
 * 播放页用到的小工具（来自 PlayerBase 示例的 PUtil）
 */
public final class PUtil {

    private PUtil() {
    }

    /**
     * activity 是否在最前面（播放出错后只在前台时才重试）
     */
    public static boolean isTopActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        //应用自己记录的界面栈
        BaseApplication app = BaseApplication.Companion.getInsApp();
        // The application's own record of the top activity wins when present and is compared by
        // identity. ActivityManager is asked only when that record is missing or empty.
        if (app != null) {
            Activity top = app.getTopActivity();
            if (top != null) {
                return top == activity;
            }
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        // Only the class name is compared, so any instance of the same activity class counts as
        // being on top.
        return topActivity != null && activity.getClass().getName().equals(topActivity.getClassName());
    }

    /**
     * 屏幕宽度(px)，随横竖屏变化
     */
    public static int getScreenW(Context context) {
        // Display metrics follow the current orientation, so width and height swap on rotation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度(px)，随横竖屏变化
     */
    public static int getScreenH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
