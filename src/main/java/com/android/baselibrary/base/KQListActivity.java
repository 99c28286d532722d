/*
 * Base screen for a paged, pull-to-refresh list built from a SmartRefreshLayout, a RecyclerView
 * and a BaseQuickAdapter. initView configures both views from overridable hooks and then starts
 * the first load. A refresh resets mPage to 1 and a load-more increments it, and each passes the
 * page to the view model. The view model reports back through onNetResponseSuccess or
 * onResponseError. These stop the indicator, replace or append adapter data, swap in empty or
 * error views, and turn load-more off once a page returns fewer than 15 items.
 */
package com.android.baselibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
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

public abstract class KQListActivity<U extends IKQListViewModel, T> extends TSActivity<U> implements IKQListView<T> {

    /**
     * Passed as the last argument of autoRefresh; false lets the layout run its refresh listener
     * instead of playing only the animation.
     */
    private static final boolean DEFAULT_NEED_REFRESH = false;

    /**
     * 默认请求第一页
     */
    public static final int DEFAULT_PAGE = 1;
    public static final float DEFAULT_REFRESH_DRAGRATE = 1.2f;
    public static final int DEFAULT_REFRESH_DURATION = 250;
    public static final int DEFAULT_REFRESH_DELAY = 100;
    public static final float DEFAULT_LIST_ITEM_SPACING = 0.5f;
    /**
     * Static, so this flag is shared by every instance of this class; it records whether a drag or
     * fling paused Glide requests that must later be resumed.
     */
    private static boolean sIsScrolling;




    /**
     * 默认请求第一页
     */
    protected int mPage = DEFAULT_PAGE;

    protected SmartRefreshLayout mRefreshlayout;
    protected RecyclerView mRvList;

    protected RecyclerView.LayoutManager layoutManager;

    protected BaseQuickAdapter mAdapter;


    @Override
    protected int getBodyLayoutId() {
        return R.layout.base_kqlist;
    }

    @Override
    public void hideLoading() {

        // Closes both the load-more and the refresh indicator with zero delay, whichever one was
        // active.
        mRefreshlayout.finishLoadMore(0);
        mRefreshlayout.finishRefresh(0);
    }

    @Override
    public void showMessage(String message) {
        // The message text is not displayed; only the loading indicators are closed.
        hideLoading();
    }

    /**
     * 从网络加载数据
     */
    protected void getNewDataFromNet() {
        // With the animation on (the default), loading goes through autoRefresh after a 100 ms
        // delay, and the refresh listener set in initView does the page reset and request;
        // otherwise the same reset and request run directly.
        if (isNeedRefreshAnimation()) {
            autoRefresh(DEFAULT_REFRESH_DELAY);
        } else {
            mPage = DEFAULT_PAGE;
            requestNetData(mPage, false);
        }
    }

    /**
     * Triggering a refresh
     *
     * @param delayed the delayed time to trigger the refresh
     */
    protected boolean autoRefresh(int delayed) {
        // Returns false if called before initView has found the layout.
        if (mRefreshlayout == null) return false;
        return mRefreshlayout.autoRefresh(delayed, DEFAULT_REFRESH_DURATION, DEFAULT_REFRESH_DRAGRATE, DEFAULT_NEED_REFRESH);
    }

    protected int  setEmptView(){
        return R.mipmap.img_default_nothing;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mRefreshlayout =  findViewById(R.id.refreshlayout);
        mRvList =  findViewById(R.id.swipe_target);

        mRefreshlayout.setEnableScrollContentWhenLoaded(false);
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1 and replaces the list.
                mPage = DEFAULT_PAGE;
                requestNetData(mPage, false);
            }
        });

        mRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, and onResponseError decrements it on failure: a
                // failed page 3 leaves mPage at 2, so the next load-more asks for 3 again.
                mPage++;
                requestNetData(mPage, true);
            }
        });

        // -1 is the hook's sentinel for leaving the background unchanged; any other value is used
        // as a color resource id.
        if (setRefreshBackColor()!=-1){
            mRefreshlayout.setBackgroundColor(ContextCompat.getColor(this, setRefreshBackColor()));
        }


         layoutManager = getLayoutManager();
        mRvList.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration decoration = getItemDecoration();
        mRvList.addItemDecoration(decoration);

        mRvList.setHasFixedSize(sethasFixedSize());
        mRvList.setNestedScrollingEnabled(false);
        mRvList.setItemViewCacheSize(setItemCacheSize());
        if (setListBackColor()!=-1){
            mRvList.setBackgroundColor(ContextCompat.getColor(this, setListBackColor()));
        }

        mRvList.setDrawingCacheEnabled(true);
        mRvList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The adapter is attached before initData runs, so data from the first request has
        // somewhere to go.
        mAdapter = getAdapter();
        // Keeps any adapter header visible while the empty view is shown.
        mAdapter.setHeaderWithEmptyEnable(true);
        mAdapter.setAnimationEnable(false);
        mRvList.setAdapter(mAdapter);
        mRefreshlayout.setEnableAutoLoadMore(true);
        mRefreshlayout.setEnableRefresh(isRefreshEnable());
        mRefreshlayout.setEnableLoadMore(isLoadingMoreEnable());
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Skips the Glide pause/resume handling when context() returns null.
                if (context() == null) {
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:  // 正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_SETTLING:  // 自动滚动开始
                        sIsScrolling = true;
                        Glide.with(context()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:  // 滚动停止
                        // Resumes only if a scroll actually paused requests and the context can
                        // still load images; the flag is cleared either way.
                        if (sIsScrolling && AndroidLifecycleUtils.canLoadImage(context())) {
                            Glide.with(context()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                    default:
                        break;
                }
            }
        });




        initData();
    }

    /**
     * 初始化信息
     */
    private void initData() {

        // isstartRequestData() defaults to true, so the first page loads as soon as the view is
        // built.
        if (isstartRequestData()){
            getNewDataFromNet();

        }

    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        return linearLayoutManager;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The spacing hook is in dp (0.5 by default) and is converted to pixels for the
        // decoration.
        return new LinearDecoration(0, ConvertUtils.dp2px(context(), getItemDecorationSpacing()), 0, 0);
    }


    protected void requestNetData(int page, boolean isloadmore) {
        if (viewModel != null)
        viewModel.requestNetData(page, isloadmore);
    }

    protected void layzLoadEmptyView() {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        // The parent is passed only for layout parameters; attachToRoot is false because the
        // adapter places the view itself.
        View mEmptyView = mLayoutInflater.inflate(getEmptyView(), (ViewGroup) mRvList.getParent(), false);

        TextView mBtnEmpty = mEmptyView.findViewById(R.id.btn_empty);
        TextView mTvEmpty = mEmptyView.findViewById(R.id.tv_empty);
        if (mTvEmpty != null) {
            mTvEmpty.setText(setEmptyText());
        }
        if (mBtnEmpty != null) {
            mBtnEmpty.setText(setBtnEmptyText());
            // The button is hidden when its text is blank, which is the default, since
            // setBtnEmptyText() returns an empty string.
            mBtnEmpty.setVisibility(StringUtils.isSpace(setBtnEmptyText()) ? View.GONE : View.VISIBLE);

            // throttleFirst drops any further taps within one second of an accepted one; the
            // subscription is registered through addDisposable.
            addDisposable(RxView.clicks(mBtnEmpty).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    setBtnEmptyClick();
                }
            }));
        }
        mAdapter.setEmptyView(mEmptyView);
    }

    public String setEmptyText(){
        return "这里还没有内容";
    };


    public String setBtnEmptyText() {
        return "";
    }

    ;


    public void setBtnEmptyClick() {
    };


    public int getEmptyView() {
        return R.layout.empty_view;
    }


    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    public void onNetResponseSuccess(List<T> data, boolean isLoadMoreData) {
        // The matching indicator is closed before the data is applied, both here and on error.
        hideRefreshState(isLoadMoreData);
        handleReceiveData(data, isLoadMoreData);
    }

    @Override
    public void onResponseError(String message, int code, boolean isLoadMoreData) {
        hideRefreshState(isLoadMoreData);
        if (isLoadMoreData) {
            mPage--;
        }
        // An error view is considered only for a failed refresh while the list is still empty; a
        // failed load-more keeps the rows already shown.
        if (!isLoadMoreData && mAdapter.getData().size() == 0) {
            layzLoadErrorView(code);
            mAdapter.setNewData(null);
        }
    }

    View errorView;

    private void layzLoadErrorView(int code) {
        // Only network, timeout and data errors get the retry view; other codes inflate nothing
        // new.
        if (code == BaseSubscribeForV2.CODE_NET_ERROR || code == BaseSubscribeForV2.CODE_TIME_OUT || code==BaseSubscribeForV2.CODE_DATA_ERROR) {
            errorView = getLayoutInflater().inflate(R.layout.net_error_view, (ViewGroup) mRvList.getParent(), false);
            mAdapter.setEmptyView(errorView);
            Button button = errorView.findViewById(R.id.btn_tryaging);
            if (button != null) {
                addDisposable(RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Retrying goes through getNewDataFromNet, so it restarts from page 1.
                        setTryAgain();
                    }
                }));

            }
        }
    }

    private void setTryAgain(){
        getNewDataFromNet();
    };

    public boolean isstartRequestData(){
       return  true;
    };




    /**
     * 处理接收到的数据
     *
     * @param list
     * @param isLoadMoreData
     */
    private void handleReceiveData(List<T> list, boolean isLoadMoreData) {

        // 少于一页(15条)时不再加载更多
        boolean isReturnNodata = list == null || list.isEmpty() || list.size() < 15;


        // A refresh re-enables load-more (if the hook allows it), since an earlier short page may
        // have turned it off; an empty result installs the empty view before the data is cleared.
        if (!isLoadMoreData) {
            if (isLoadingMoreEnable()) {
                mRefreshlayout.setEnableLoadMore(true);
            }
            if (list == null || list.size() == 0) {

                layzLoadEmptyView();
                mAdapter.setNewData(list);
            }else {
                mAdapter.setNewData(list);
            }

        } else {
            if (list != null && list.size() != 0){
                mAdapter.addData(list);
            }
        }

        // Any page under 15 items ends paging: a refresh returning 12 rows shows them and disables
        // load-more, while a full 15-row load-more page keeps it on.
        if (isReturnNodata) {
            mRefreshlayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void hideRefreshState(boolean loadmore) {
        if (loadmore) {
            mRefreshlayout.finishLoadMore(0);
        } else {
            mRefreshlayout.finishRefresh(0);
        }
    }



    protected abstract BaseQuickAdapter getAdapter();

    public boolean isRefreshEnable() {
        return true;
    }

    protected float getItemDecorationSpacing() {
        return DEFAULT_LIST_ITEM_SPACING;
    }

    protected boolean isLoadingMoreEnable() {
        return true;
    }

    protected boolean isNeedRefreshAnimation() {
        return true;
    }
    /**
     * Number of off-screen item views the RecyclerView keeps without rebinding; 10 by default.
     */
    protected int setItemCacheSize(){
        return 10;
    };
    /**
     * Return a color resource id to tint the refresh layout; -1 keeps its own background.
     */
    protected int setRefreshBackColor(){
        return -1;
    }
    public int  setListBackColor(){
        return -1;
    }
    protected boolean sethasFixedSize(){
        return false;
    }
}
