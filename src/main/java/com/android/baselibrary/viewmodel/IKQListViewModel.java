package com.android.baselibrary.viewmodel;

/**
 * 列表页面的 ViewModel
 */
public interface IKQListViewModel extends IBaseViewModel {

    /**
     * 请求一页数据
     *
     * @param page       页码，从 1 开始
     * @param isLoadMore true 为加载更多，false 为刷新
     */
    void requestNetData(int page, boolean isLoadMore);
}
