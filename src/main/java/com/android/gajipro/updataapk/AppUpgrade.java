package com.android.gajipro.updataapk;

import android.app.Activity;

/**
 * 应用升级：检查服务端最新版本，有新版本时提示下载
 */
public interface AppUpgrade {

    /**
     * 页面创建时调用（注册下载完成的监听）
     */
    void init(Activity activity);

    /**
     * 后台检查最新版本：失败时不提示，有新版本时弹出升级框
     */
    void checkLatestVersionBackground(Activity activity);

    /**
     * 页面销毁时调用（释放监听与弹框）
     */
    void unInit();
}
