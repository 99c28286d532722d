/*
 * Fetches the signed-in user's profile by the "UID" read from SpUtils and hands the returned
 * UserInfo to the view's currUser callback.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IPersonView;
import com.android.gajipro.vm.i.IPersonViewModel;

public class PersonViewModel extends BaseViewModel<IPersonView> implements IPersonViewModel {
    public PersonViewModel(IPersonView view) {
        super(view);
    }

    @Override
    public void getCurrUser() {
        UserDataRepositiory.getCurrUser((String) SpUtils.get(context(), "UID", ""))
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<UserInfo>>() {
            @Override
            protected void onSuccess(BaseResponse<UserInfo> t) {
                // The data is forwarded as is, without a null check.
                view.currUser(t.getData());
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                // Failures appear as a warning snack rather than an error one, after the base
                // subscriber's own handling.
                view.showSnackWarningMessage(message);
            }
        });
    }
}
