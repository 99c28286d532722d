/*
 * Runs a user search for the keyword the view supplies, and lets the current user follow or
 * unfollow users in the results. Each method reads the logged-in user's id from SpUtils under
 * "UID", calls a UserDataRepositiory request, composes it with RxSchedulers.io_main() and reports
 * back through an anonymous BaseSubscribeForV2. Search results go to the view unchanged, together
 * with the caller's isLoadMore flag. Follow changes are written into the passed UserInfo only
 * after the request succeeds, and are then pushed to the view with the row position.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.ISearchUserView;
import com.android.gajipro.vm.i.ISearchUserViewModel;

import java.util.List;

public class SearchUserViewModel extends BaseViewModel<ISearchUserView> implements ISearchUserViewModel {
    public SearchUserViewModel(ISearchUserView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        // The keyword is read from the view when the request is made, so each page request uses
        // whatever the view returns at that moment.
        UserDataRepositiory
                .sourchUser((String) SpUtils.get(context(), "UID", ""), view.getkeyword(), page)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<UserInfo>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<UserInfo>> t) {
                        // isLoadMore is passed back unchanged so the view can tell whether this
                        // page answers a refresh or a load-more call.
                        view.onNetResponseSuccess(t.getData(), isLoadMore);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.onResponseError(msg, code, isLoadMore);
                    }
                });
    }

    @Override
    public void followUser(UserInfo userInfo, int position) {
        UserDataRepositiory
                .followUser((String) SpUtils.get(context(), "UID", ""), userInfo.getUser_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The follow flag is set to 1 only after the server accepts the request.
                        // On failure the object is left untouched and only a snack message is
                        // shown.
                        userInfo.setIsfollow(1);
                        view.changeUser(userInfo, position);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackErrorMessage(msg);
                    }
                });
    }


    @Override
    public void exitfollow(UserInfo userInfo, int position) {

        UserDataRepositiory
                .exitwUser((String) SpUtils.get(context(), "UID", ""), userInfo.getUser_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // This mirrors followUser: the flag is cleared to 0 and the same position
                        // is refreshed.
                        userInfo.setIsfollow(0);
                        view.changeUser(userInfo, position);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackErrorMessage(msg);
                    }
                });
    }
}
