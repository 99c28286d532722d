package com.android.baselibrary.viewmodel;

import android.content.Context;

/**
 * 所有 ViewModel 的基础接口
 */
public interface IBaseViewModel {

    /**
     * 页面销毁时调用，解除与页面的绑定
     */
    void dettachView();

    /**
     * 绑定页面的上下文，页面已解绑时返回 null
     */
    Context context();
}
