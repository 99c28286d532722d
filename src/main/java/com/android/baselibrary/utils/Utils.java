/*
 * Keeps the process's Application in one static field so helpers without a Context can reach it.
 * init stores it. getApp returns the stored value, or looks it up by reflection and caches it, and
 * throws when both fail. isAppDebug reads the debuggable flag through getApp, and getActivity
 * walks a view's Context chain.
 */
package com.android.baselibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 全局工具入口：保存 Application，供 ToastUtils / SpUtils 等在没有 Context 时使用。
 * 需要在 Application.onCreate 中调用 {@link #init(Application)}。
 */
public final class Utils {

    /**
     * The field holds only an Application, which lasts as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     */
    public static void init(@NonNull Application app) {
        sApplication = app;
    }

    /**
     * 获取 Application。未调用 init 时通过 ActivityThread 取当前进程的 Application。
     */
    public static Application getApp() {
        if (sApplication != null) {
            return sApplication;
        }
        // Reached only while the field is still null. A found Application is cached, so a
        // successful lookup runs once.
        Application app = currentApplication();
        if (app != null) {
            sApplication = app;
            return app;
        }
        throw new IllegalStateException("Utils is not initialized, call Utils.init(Application) first");
    }

    @SuppressLint("PrivateApi")
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentApplication is static, so it is invoked with a null receiver. Any reflection
            // failure is caught and gives null.
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前应用是否为 debug 版本
     */
    public static boolean isAppDebug() {
        ApplicationInfo info = getApp().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取 View 所在的 Activity
     */
    @Nullable
    public static Activity getActivity(@Nullable View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Each ContextWrapper is unwrapped through getBaseContext until an Activity appears. A
        // Context that is not a wrapper ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
