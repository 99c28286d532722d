/*
 * Pages through the fans of a user and follows or unfollows a single fan, reporting results to an
 * IFansView. Each request reads the stored UID from SpUtils and runs through RxSchedulers.io_main.
 * The follow flag on the passed UserInfo changes only after the server succeeds, and the view then
 * redraws it at the given position.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IFansView;
import com.android.gajipro.vm.i.IFansViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansViewModel extends BaseViewModel<IFansView> implements IFansViewModel {

    public FansViewModel(IFansView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> map = new HashMap<>();
        // The uid key is left out when the stored UID is blank.
        if (!StringUtils.isSpace(uid)) {
            map.put("uid", uid);
        }
        // The user whose fans are listed is read from the view on every call, apart from the
        // stored uid.
        map.put("user_id", view.getUser_id());
        map.put("page", page);
        UserDataRepositiory.getUserFans(map).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<UserInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<UserInfo>> response) {
                // Data goes to the view as returned, with no null check or conversion.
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
    public void followUser(UserInfo userInfo, int position) {
        UserDataRepositiory.followUser((String) SpUtils.get(context(), "UID", ""), userInfo.getUser_id()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The follow flag is set to 1 locally, not read from the response.
                userInfo.setIsfollow(1);
                view.changeUser(userInfo, position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }

    @Override
    public void exitfollow(UserInfo userInfo, int position) {
        // Unfollow calls exitwUser, and on success the flag goes back to 0 for the same list
        // position.
        UserDataRepositiory.exitwUser((String) SpUtils.get(context(), "UID", ""), userInfo.getUser_id()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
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
