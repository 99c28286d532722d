/*
 * Sends a password-reset code to a phone number and then resets the password with that code.
 * requestCode checks the number before calling the repository, and on success tells the view to
 * change its state. requestForPwd calls the repository with no checks of its own. On success it
 * sends a local broadcast with the phone and new password, then closes ForGetPwdActitvty.
 */
package com.android.gajipro.vm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.utils.ToastUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.R;
import com.android.gajipro.ui.activity.ForGetPwdActitvty;
import com.android.gajipro.view.IForGetPwdView;
import com.android.gajipro.vm.i.IForGetPwdViewModel;

public class ForGetPwdViewModel extends BaseViewModel<IForGetPwdView> implements IForGetPwdViewModel {

    public ForGetPwdViewModel(IForGetPwdView view) {
        super(view);
    }

    @Override
    public void requestCode(String phone) {
        // The blank check runs before the length check, so empty input gets the input-phone
        // message, not the wrong-phone one.
        if (StringUtils.isSpace(phone)) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_input_phone));
        } else if (phone.length() != 11) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_error_phone));
        } else {
            UserDataRepositiory.getForGetPwdCode(phone).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse response) {
                    ToastUtils.showLongToast(view.context().getString(R.string.user_code_susful));
                    // The view state is set to true only after the server has accepted the code
                    // request.
                    view.setState(true);
                }

                @Override
                protected void onFailure(String message, int code) {
                    super.onFailure(message, code);
                    view.showSnackWarningMessage(message);
                }
            });
        }
    }

    @Override
    public void requestForPwd(final String phone,String code,String pwd ) {
        UserDataRepositiory.resetPwd(phone,code,pwd).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                ToastUtils.showLongToast("重置密码成功");
                // The broadcast carries phone and pwd as extras, and LocalBroadcastManager
                // delivers it only inside this app.
                Intent intent = new Intent("com.android.user.registe");
                intent.putExtra("phone", phone);
                intent.putExtra("pwd", pwd);
                LocalBroadcastManager.getInstance(view.context()).sendBroadcast(intent);
                // The activity is closed after the broadcast has been sent, using the view's
                // context.
                BaseApplication.Companion.finishActivity(ForGetPwdActitvty.class);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackWarningMessage(message);
            }
        });
    }
}
