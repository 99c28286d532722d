/*
 * Base ViewModel that holds its page, typed as an IBaseView, until dettachView clears it. After
 * that, context() returns null instead of reaching the page.
 */
package com.android.baselibrary.viewmodel;

import android.content.Context;

/**
 * ViewModel 基类：持有页面引用，页面销毁时解除绑定
 *
 * @param <V> 页面接口
 */
public class BaseViewModel<V extends IBaseView> implements IBaseViewModel {

    /**
     * 绑定的页面，dettachView() 之后为 null
     */
    protected V view;

    public BaseViewModel(V view) {
        this.view = view;
    }

    @Override
    public void dettachView() {
        view = null;
    }

    /**
     * 页面的上下文；页面已解绑时返回 null
     */
    @Override
    public Context context() {
        // Read once into a local so the null check and the call use the same reference.
        V v = view;
        return v == null ? null : v.context();
    }
}
