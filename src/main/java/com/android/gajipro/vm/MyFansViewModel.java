/*
 * Backs the fans list. It pages the current user's followers from UserDataRepositiory using the
 * stored "UID", and lets the user follow or unfollow one of them. Follow and unfollow set the
 * isfollow flag on the passed UserInfo only after the server succeeds. The same object then goes
 * back with its position through changeUser, so the view can refresh a single row.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IMyFansView;
import com.android.gajipro.vm.i.IMyFansViewModel;

import java.util.List;

public class MyFansViewModel extends BaseViewModel<IMyFansView> implements IMyFansViewModel {

    public MyFansViewModel(IMyFansView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        UserDataRepositiory.getMyFans((String) SpUtils.get(context(), "UID", ""), page)
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<UserInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<UserInfo>> t) {
                // The data list is passed on as received, with no null check, unlike the dynamic
                // list, which substitutes an empty list.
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
    public void followUser(UserInfo userInfo, int position) {
        UserDataRepositiory.followUser((String) SpUtils.get(context(), "UID", ""), userInfo.getUser_id())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                // 1 marks the fan as followed; exitfollow below sets 0 after its exitwUser call.
                userInfo.setIsfollow(1);
                view.changeUser(userInfo, position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                // On failure the UserInfo is left unchanged, so the row keeps its old follow
                // state.
                view.showSnackErrorMessage(message);
            }
        });
    }

    @Override
    public void exitfollow(UserInfo userInfo, int position) {
        UserDataRepositiory.exitwUser((String) SpUtils.get(context(), "UID", ""), userInfo.getUser_id())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                userInfo.setIsfollow(0);
                view.changeUser(userInfo, position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }
}
