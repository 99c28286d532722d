/*
 * Holds the action strings for broadcasts about login, registration, main-screen search,
 * publishing a dynamic and progress updates.
 */
package com.android.baselibrary.base;

/**
 * Each action must stay distinct, since receivers tell events apart only by this text.
 */
public class BroastCastConfig {
    /**
     * 登录成功的广播
     */
    public static final String LOGIN_ACTION="com.android.user.logining";

    /**
     * 注册成功的广播
     */
    public static final String REGISTER_ACTION="com.android.user.registe";

    /**
     * 主界面搜索广播
     */
    public static final String MAIN_SEARCH_ACTION = "com.android.user.search";

    /**
     * 发动态
     */
    public static final String PUBLIC_DYANMCI="com.android.user.publicdynamic";

    /**
     * 进度
     */
    public static final String UPDATA_PROGRESS = "com.android.updata.progress";
}
