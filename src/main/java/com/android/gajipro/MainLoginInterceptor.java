/*
 * Routing interceptor that blocks pages whose route extra equals NEED_LOGIN while no login flag is
 * stored. init keeps the context given at startup, and process reads the flag through SpUtils with
 * it. Blocked navigation opens the login page and ends the original jump with onInterrupt. Every
 * other route continues unchanged.
 */
package com.android.gajipro;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.baselibrary.utils.SpUtils;

/**
 * 登录拦截器：路由表中 extras 为 {@link #NEED_LOGIN} 的页面需要先登录，
 * 未登录时改为打开登录页并中断原来的跳转。
 * 由 ARouter$$Interceptors$$app 以优先级 8 注册（无注解处理）。
 */
public class MainLoginInterceptor implements IInterceptor {

    /**
     * 路由 extras 标记：需要登录
     */
    public static final int NEED_LOGIN = 10000;

    /**
     * Route of the login page that opens when navigation is blocked.
     */
    private static final String LOGIN_PATH = "/user/login/aty";

    private Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() == NEED_LOGIN) {
            // The stored flag defaults to false, so a missing value counts as logged out.
            Boolean isLogin = (Boolean) SpUtils.get(mContext, "UISLOGIN", false);
            if (isLogin == null || !isLogin) {
                // 登录页本身无需再经过拦截器
                ARouter.getInstance().build(LOGIN_PATH).greenChannel().navigation();
                // The original route is stopped with an exception naming its path, after the login
                // page has been requested.
                callback.onInterrupt(new RuntimeException("未登录，无法打开 " + postcard.getPath()));
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        // Kept for the SpUtils lookups in process.
        mContext = context;
    }
}
