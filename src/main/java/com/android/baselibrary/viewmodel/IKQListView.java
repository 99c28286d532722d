package com.android.baselibrary.viewmodel;

import java.util.List;

/**
 * 列表页面(KQListActivity / KQListFragment)
 *
 * @param <T> 列表项类型
 */
public interface IKQListView<T> extends IBaseView {

    /**
     * 当前页码
     */
    int getPage();

    /**
     * 一页数据请求成功
     *
     * @param data       数据，可能为 null
     * @param isLoadMore 是否为加载更多
     */
    void onNetResponseSuccess(List<T> data, boolean isLoadMore);

    /**
     * 请求失败
     *
     * @param msg        错误信息
     * @param code       错误码(600 无网络、601 超时、2000 数据错误、其它为服务端业务码)
     * @param isLoadMore 是否为加载更多
     */
    void onResponseError(String msg, int code, boolean isLoadMore);

    /**
     * 结束刷新/加载更多的状态
     */
    void hideRefreshState(boolean isLoadMore);
}
