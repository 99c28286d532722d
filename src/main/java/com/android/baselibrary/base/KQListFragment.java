/*
 * Wraps a RecyclerView in a SmartRefreshLayout and loads its contents page by page through the
 * view model. initView finds both views and installs refresh and load-more listeners that set
 * mPage and call requestNetData. It then configures the list and adapter and may start the first
 * load. The view model answers through onNetResponseSuccess or onResponseError, which stop the
 * indicator and then replace or append adapter data, show an empty or error view, or turn off
 * load-more once a short page arrives. mPage is shared by the listeners and the error path, which
 * rolls it back after a failed load-more.
 */
package com.android.baselibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.R;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.utils.AndroidLifecycleUtils;
import com.android.baselibrary.utils.ConvertUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.IKQListView;
import com.android.baselibrary.viewmodel.IKQListViewModel;
import com.android.baselibrary.widget.LinearDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * RecyclerView带有上拉加载 下拉刷新的列表封装类
 */

public abstract class KQListFragment<U extends IKQListViewModel, T> extends BaseFragment<U> implements IKQListView<T> {
    public static final int DEFAULT_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int DEFAULT_REFRESH_DURATION = 250;
    public static final int DEFAULT_REFRESH_DELAY = 100;
    public static final float DEFAULT_REFRESH_DRAGRATE = 1.2f;
    public static final float DEFAULT_LIST_ITEM_SPACING = 0.5f;
    private static final boolean DEFAULT_NEED_REFRESH = false;
    /**
     * Static, so every instance of every subclass shares it; it records that Glide was paused so
     * the idle state only resumes requests after a pause.
     */
    private static boolean sIsScrolling;
    protected RecyclerView mRvList;
    protected SmartRefreshLayout mRefreshlayout;
    protected BaseQuickAdapter mAdapter;
    /**
     * Starts at 1. A refresh resets it to 1, load-more increments it before the request, and a
     * failed load-more decrements it again.
     */
    protected int mPage = DEFAULT_PAGE;
    protected RecyclerView.LayoutManager layoutManager;

    public boolean isLoadingMoreEnable() {
        return true;
    }

    public boolean isRefreshEnable() {
        return true;
    }

    protected float getItemDecorationSpacing() {
        return DEFAULT_LIST_ITEM_SPACING;
    }

    protected int setPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_kqlist;
    }

    @Override
    public void hideLoading() {
        // Stops both indicators with no delay, since the caller may not know which one is running.
        mRefreshlayout.finishLoadMore(0);
        mRefreshlayout.finishRefresh(0);
    }

    @Override
    public void showMessage(String message) {
        // The message itself is not displayed; this override only ends any running refresh or
        // load-more animation.
        hideLoading();
    }

    /**
     * With animation, autoRefresh drives the layout's refresh, which ends in the onRefresh
     * listener from initView that resets mPage and requests page 1. Otherwise the same reset and
     * request happen directly, without the pull-down animation.
     */
    protected void getNewDataFromNet() {
        if (isNeedRefreshAnimation()) {
            autoRefresh(DEFAULT_REFRESH_DELAY);
        } else {
            mPage = DEFAULT_PAGE;
            requestNetData(mPage, false);
        }
    }

    /**
     * Returns false before initView has bound the layout. Otherwise it passes the given delay, a
     * 250 ms duration, a 1.2 drag rate and a false flag, and returns the layout's own result.
     */
    protected boolean autoRefresh(int delayed) {
        if (mRefreshlayout == null) {
            return false;
        }
        return mRefreshlayout.autoRefresh(delayed, DEFAULT_REFRESH_DURATION, DEFAULT_REFRESH_DRAGRATE, DEFAULT_NEED_REFRESH);
    }

    protected int setEmptView() {
        return R.mipmap.img_default_nothing;
    }

    @Override
    protected void initView(View view) {
        mRefreshlayout = getRootView().findViewById(R.id.refreshlayout);
        mRvList = getRootView().findViewById(R.id.swipe_target);
        //防止填充数据之后 需要滚动所占据的问题
        mRefreshlayout.setEnableScrollContentWhenLoaded(false);
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = DEFAULT_PAGE;
                requestNetData(mPage, false);
            }
        });
        mRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so the view model gets the next page. For
                // example, with pages 1 to 3 shown, this asks for 4, and onResponseError puts
                // mPage back to 3 if that fails.
                mPage++;
                requestNetData(mPage, true);
            }
        });
        layoutManager = getLayoutManager();
        mRvList.setLayoutManager(layoutManager);
        mRvList.addItemDecoration(getItemDecoration());
        mRvList.setHasFixedSize(sethasFixedSize());
        mRvList.setItemViewCacheSize(setItemCacheSize());
        mRvList.setDrawingCacheEnabled(true);
        mRvList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mAdapter = getAdapter();
        // Lets an adapter header stay visible while the empty view is showing.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRvList.setAdapter(mAdapter);
        // Load-more fires by itself when the list reaches its end, but only while
        // isLoadingMoreEnable and setLoadViewState leave it enabled.
        mRefreshlayout.setEnableAutoLoadMore(true);
        mRefreshlayout.setEnableRefresh(isRefreshEnable());
        mRefreshlayout.setEnableLoadMore(isLoadingMoreEnable());
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Guards against scroll events arriving after the fragment has lost its context,
                // which Glide.with would need.
                if (context() == null) {
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Resumes only if a drag or fling had paused requests and the context can
                        // still load images; the flag is cleared either way.
                        if (sIsScrolling && AndroidLifecycleUtils.canLoadImage(context())) {
                            Glide.with(context()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        // Image loads are held back while the list moves and resumed once it
                        // settles to idle.
                        Glide.with(context()).pauseRequests();
                        break;
                }
            }
        });
        // Runs last so the listeners, layout manager and adapter all exist before the first
        // response can arrive.
        initData();
    }

    private void initData() {
        if (isstartRequestData()) {
            getNewDataFromNet();
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new LinearDecoration(0, ConvertUtils.dp2px(context(), getItemDecorationSpacing()), 0, 0);
    }

    protected int setItemCacheSize() {
        return 20;
    }

    protected void requestNetData(int page, boolean isLoadingMore) {
        // Without a view model no response will ever come, so the indicators are stopped and the
        // empty view is shown at once.
        if (getViewModel() != null) {
            getViewModel().requestNetData(page, isLoadingMore);
        } else {
            hideLoading();
            layzLoadEmptyView();
        }
    }

    protected void layzLoadEmptyView() {
        // The parent is passed only so layout params resolve; the view is not attached here
        // because the adapter shows it when it has no data.
        View view = LayoutInflater.from(getActivity()).inflate(getEmptyView(), (ViewGroup) mRvList.getParent(), false);
        TextView tvBtnEmpty = view.findViewById(R.id.btn_empty);
        TextView tvTips = view.findViewById(R.id.tv_empty);
        if (tvTips != null) {
            tvTips.setText(setEmptyText());
        }
        if (tvBtnEmpty != null) {
            tvBtnEmpty.setText(setBtnEmptyText());
            // A blank label hides the button. The base class returns an empty string, so the
            // button stays hidden unless a subclass supplies text.
            tvBtnEmpty.setVisibility(StringUtils.isSpace(setBtnEmptyText()) ? View.GONE : View.VISIBLE);
            // throttleFirst passes the first tap and drops any further taps within one second; the
            // subscription is handed to addDisposable.
            addDisposable(RxView.clicks(tvBtnEmpty)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            setBtnEmptyClick();
                        }
                    }));
        }
        mAdapter.setEmptyView(view);
    }

    public int getEmptyView() {
        return R.layout.empty_view;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    public void setBtnEmptyClick() {
    }

    public String setBtnEmptyText() {
        return "";
    }

    public String setEmptyText() {
        return "这里还暂时无内容";
    }

    @Override
    public void onNetResponseSuccess(List<T> data, boolean isLoadingMore) {
        hideRefreshState(isLoadingMore);
        handleReceiveData(data, isLoadingMore);
    }

    @Override
    public void onResponseError(String msg, int code, boolean isLoadingMore) {
        hideRefreshState(isLoadingMore);
        if (isLoadingMore) {
            // Undoes the increment made in onLoadMore so the next load-more asks for the same page
            // again.
            mPage--;
        }
        // 判断此时页面有没有加载过数据 有 则不改变显示的原有数据状态 没有 则加载为error 不显示错误原有信息
        if (!isLoadingMore) {
            if (mAdapter.getData().size() == 0) {
                layzLoadErrorView(code);
                // Clearing the data makes the adapter show the error view set just above.
                mAdapter.setNewData(null);
            }
        }
    }

    private void layzLoadErrorView(int errorCode) {
        // The three listed codes and any unlisted code get the retry layout with a throttled retry
        // button. Code 500 gets the message layout with no retry handling.
        switch (errorCode) {
            case BaseSubscribeForV2.CODE_DATA_ERROR:
            case BaseSubscribeForV2.CODE_NET_ERROR:
            case BaseSubscribeForV2.CODE_TIME_OUT:
                View tokenErrorView = LayoutInflater.from(getActivity()).inflate(R.layout.net_error_view, ((ViewGroup) mRvList.getParent()), false);
                Button mTryAgain = tokenErrorView.findViewById(R.id.btn_tryaging);
                if (mTryAgain != null) {
                    addDisposable(RxView.clicks(mTryAgain)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    setTryAgain();//重试
                                }
                            }));
                }
                mAdapter.setEmptyView(tokenErrorView);
                break;
            case 500:
                //展示错误信息页面
                View noMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.msg_error_view, ((ViewGroup) mRvList.getParent()), false);
                mAdapter.setEmptyView(noMsgView);
                break;
            default:
                View otherView = LayoutInflater.from(getActivity()).inflate(R.layout.net_error_view, ((ViewGroup) mRvList.getParent()), false);
                mAdapter.setEmptyView(otherView);
                Button mTry = otherView.findViewById(R.id.btn_tryaging);
                if (mTry != null) {
                    addDisposable(RxView.clicks(mTry)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    setTryAgain();//重试
                                }
                            }));
                }
        }
    }

    public void setTryAgain() {
        getNewDataFromNet();
    }

    protected abstract BaseQuickAdapter getAdapter();

    private void handleReceiveData(List<T> data, boolean isLoadMore) {
        if (!isLoadMore) {//下拉刷新
            // A refresh turns load-more back on, because setLoadViewState may have disabled it
            // after an earlier short page.
            if (isLoadingMoreEnable()) {
                mRefreshlayout.setEnableLoadMore(true);
            }
            if (data == null || data.size() == 0) {
                // The empty view is set before the null or empty data is applied, so the adapter
                // has something to show.
                layzLoadEmptyView();
                mAdapter.setNewData(data);
            } else {
                mAdapter.setNewData(data);
            }
        } else {//上拉加载更多
            // An empty or null load-more page adds nothing; setLoadViewState below then disables
            // further loading.
            if (data != null && data.size() != 0) {
                mAdapter.addData(data);
            }
        }
        setLoadViewState(data);
    }

    protected void setLoadViewState(List<T> data) {
        // With the default page size of 20, a full page of 20 keeps load-more on, while 13 items,
        // an empty list or null disables it. Nothing here re-enables it; that happens on the next
        // refresh.
        boolean loadFinish = data == null || data.isEmpty() || data.size() < setPageSize();
        if (loadFinish) {
            mRefreshlayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void hideRefreshState(boolean isLoadMore) {
        // Stops only the indicator that belongs to the request that just finished.
        if (isLoadMore) {
            mRefreshlayout.finishLoadMore(0);
        } else {
            mRefreshlayout.finishRefresh(0);
        }
    }

    protected boolean sethasFixedSize() {
        return false;
    }

    protected boolean isNeedRefreshAnimation() {
        return true;
    }

    public boolean isstartRequestData() {
        return true;
    }

    private boolean isNeedLogin() {
        return false;
    }
}
