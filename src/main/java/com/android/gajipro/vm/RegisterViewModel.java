/*
 * Validates the phone, code and password from the registration screen before calling
 * UserDataRepositiory, in two steps. requestCode asks the server for a verification code, and
 * requestRegi submits the account. Invalid input never reaches the network, because each check
 * shows one warning and stops. A successful registration broadcasts the phone and password inside
 * the app, closes RegisterActitvty and shows a toast.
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
import com.android.gajipro.ui.activity.RegisterActitvty;
import com.android.gajipro.view.IRegisterView;
import com.android.gajipro.vm.i.IRegisterViewModel;

public class RegisterViewModel extends BaseViewModel<IRegisterView> implements IRegisterViewModel {

    public RegisterViewModel(IRegisterView view) {
        super(view);
    }

    @Override
    public void requestCode(String phone) {
        // The blank check runs first, then the length check. Only the length is tested, not that
        // the characters are digits, so any 11-character string passes and a 10-character one is
        // rejected.
        if (StringUtils.isSpace(phone)) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_input_phone));
        } else if (phone.length() != 11) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_error_phone));
        } else {
            UserDataRepositiory.getRequestCode(phone).compose(RxSchedulers.io_main())
                    .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                        @Override
                        protected void onSuccess(BaseResponse t) {
                            ToastUtils.showLongToast(view.context().getString(R.string.user_code_susful));
                            // setState(true) is called only on success, so a failed request leaves
                            // the view's state as it was.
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
    public void requestRegi(String phone, String code, String pwd) {
        // Checks run in a fixed order and only the first failing one is reported: blank phone,
        // blank code, blank password, phone length not 11, then a password shorter than 6. For
        // example, a 5-character password with a valid phone and code stops at the last check.
        if (StringUtils.isSpace(phone)) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_input_phone));
        } else if (StringUtils.isSpace(code)) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_input_code));
        } else if (StringUtils.isSpace(pwd)) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_input_pwd));
        } else if (phone.length() != 11) {
            view.showSnackWarningMessage(view.context().getString(R.string.user_error_phone));
        } else if (pwd.length() < 6) {
            view.showMessage("密码不能小于6位~~");
        } else {
            UserDataRepositiory.registerUser(phone, code, pwd).compose(RxSchedulers.io_main())
                    .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                        @Override
                        protected void onSuccess(BaseResponse t) {
                            // Receivers registered with LocalBroadcastManager for this action get
                            // the phone and pwd extras. The broadcast goes out while the view's
                            // context is still in use, before the activity is finished.
                            Intent mIntent = new Intent("com.android.user.registe");
                            mIntent.putExtra("phone", phone);
                            mIntent.putExtra("pwd", pwd);
                            LocalBroadcastManager.getInstance(view.context()).sendBroadcast(mIntent);
                            BaseApplication.Companion.finishActivity(RegisterActitvty.class);
                            ToastUtils.showLongToast("注册成功");
                        }

                        @Override
                        protected void onFailure(String message, int code) {
                            super.onFailure(message, code);
                            view.showSnackWarningMessage(message);
                        }
                    });
        }
    }
}
