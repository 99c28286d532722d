/*
 * Searches circles by keyword and lets the user join or leave one of the results. requestNetData
 * pages results for the stored "UID" and the keyword the view holds when it is called. joinCircle
 * and exitCircle update the passed CircleInfo only after the server succeeds, then return it with
 * its position through changeData.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.ISearchCircleView;
import com.android.gajipro.vm.i.ISearchCircleViewModel;

import java.util.List;

public class SearchCircleViewModel extends BaseViewModel<ISearchCircleView> implements ISearchCircleViewModel {

    public SearchCircleViewModel(ISearchCircleView view) {
        super(view);
    }


    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        // The keyword is read from the view on every call, so each page uses whatever getkeyword()
        // returns at that moment.
        CircleDataRepositiory.sourchCircle((String) SpUtils.get(context(), "UID", ""), view.getkeyword(), page)
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<CircleInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CircleInfo>> t) {
                view.onNetResponseSuccess(t.getData(), isLoadMore);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.onResponseError(message, code, isLoadMore);
            }
        });
    }

    @Override
    public void exitCircle(CircleInfo bean, int position) {
        CircleDataRepositiory.exitCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                // Leaving sets is_join to 0 and lowers join_num by one, for example from 10
                // members to 9.
                bean.setIs_join(0);
                bean.setJoin_num(bean.getJoin_num() - 1);
                view.changeData(bean, position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackWarningMessage(message);
            }
        });
    }

    @Override
    public void joinCircle(CircleInfo bean, int position) {
        CircleDataRepositiory.joinCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                // Joining is the mirror step: is_join becomes 1 and join_num goes up by one, for
                // example from 9 to 10.
                bean.setIs_join(1);
                bean.setJoin_num(bean.getJoin_num() + 1);
                view.changeData(bean, position);

            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                // On failure the CircleInfo is not changed, so the row keeps its previous is_join
                // and join_num.
                view.showSnackWarningMessage(message);
            }
        });
    }
}
