package com.android.baselibrary.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.android.baselibrary.widget.Prompt;

/**
 * 页面(Activity/Fragment)对 ViewModel 暴露的能力
 * 实现者: BaseActivity、BaseFragment
 */
public interface IBaseView {

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 显示一条提示(Toast)
     */
    void showMessage(String message);

    /**
     * 登录状态变化(登录中 / 登录结束)
     */
    void isLogining(boolean isLogin);

    /**
     * Application 上下文
     */
    Context applicationContext();

    /**
     * 当前页面所在的 Activity
     */
    Activity context();

    /**
     * 以指定样式显示 Snackbar 提示
     */
    void showSnackMessage(String message, Prompt prompt);

    void showSnackSuccessMessage(String message);

    void showSnackErrorMessage(String message);

    void showSnackWarningMessage(String message);

    /**
     * 显示一条不会自动消失的加载中提示
     */
    void showSnackLoadingMessage(String message);

    /**
     * 关闭当前的 Snackbar
     */
    void dismissSnackBar();
}
