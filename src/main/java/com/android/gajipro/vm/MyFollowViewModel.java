/*
 * Backs the list of users the current user follows. It pages that list by the stored "UID" and can
 * unfollow one entry. Unlike the fans screen, a successful unfollow does not modify the UserInfo;
 * it only gives the view the row position through changeUser(int).
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IMyFollowView;
import com.android.gajipro.vm.i.IMyFollowViewModel;

import java.util.List;

public class MyFollowViewModel extends BaseViewModel<IMyFollowView> implements IMyFollowViewModel {

    public MyFollowViewModel(IMyFollowView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        UserDataRepositiory.getMyFollow((String) SpUtils.get(context(), "UID", ""), page)
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<UserInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<UserInfo>> t) {
                // isLoadMore is echoed back unchanged, and the data is passed through as received,
                // including null.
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
    public void exitfollow(UserInfo info, int position) {
        UserDataRepositiory.exitwUser((String) SpUtils.get(context(), "UID", ""), info.getUser_id())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                // Only the position reaches the view; the info argument is used just for its user
                // id in the request.
                view.changeUser(position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }
}
