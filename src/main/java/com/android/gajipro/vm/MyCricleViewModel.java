/*
 * Lists the circles of the stored user page by page and leaves a single circle, reporting to an
 * IMyCricleView. Both requests read the stored UID from SpUtils and run through
 * RxSchedulers.io_main. Leaving a circle only tells the view which position to remove.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IMyCricleView;
import com.android.gajipro.vm.i.IMyCricleViewModel;

import java.util.List;

public class MyCricleViewModel extends BaseViewModel<IMyCricleView> implements IMyCricleViewModel {

    public MyCricleViewModel(IMyCricleView view) {
        super(view);
    }


    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        // The stored UID, or an empty string if none is saved, is sent as is with the page number.
        CircleDataRepositiory.getUserCircleList((String) SpUtils.get(context(), "UID", ""), page).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<CircleInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<CircleInfo>> response) {
                // Data goes to the view as returned, and isLoadMore is passed through unchanged.
                view.onNetResponseSuccess(response.getData(), isLoadMore);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.onResponseError(message, code, isLoadMore);
            }
        });
    }

    @Override
    public void exitCircle(CircleInfo info, int position) {
        CircleDataRepositiory.exitCircle((String) SpUtils.get(context(), "UID", ""), info.getCircle_id()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // Only the position goes back to the view, and the CircleInfo is left unchanged.
                view.deleteSucc(position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }
}
