/*
 * Checks a phone number and password, then sends them through UserDataRepositiory.userLogin and
 * reports the result to the view. The checks run in a fixed order and stop at the first failure,
 * showing a message without making any request. On success, the login flag and user ids are saved
 * with SpUtils, a local broadcast announces the login, and LoginActitvty is finished.
 */
package com.android.gajipro.vm

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.baselibrary.base.BaseApplication
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.gajipro.ui.activity.LoginActitvty
import com.android.gajipro.view.ILoginView
import com.android.gajipro.vm.i.ILoginViewModel

class LoginViewModel(view: ILoginView) : BaseViewModel<ILoginView>(view), ILoginViewModel {
    override fun requestLogin(phone: String, pwd: String) {
        if (StringUtils.isSpace(phone)){
            view.showMessage("手机号不能为空~~")
            return
        }
        // Only the length is checked, so any 11-character string such as 12345678901 passes, while
        // a 10-character one is rejected.
        if (phone.length != 11){
            view.showMessage("请输入正确的手机号~~")
            return
        }
        if(StringUtils.isSpace(pwd)){
            view.showMessage("密码不能为空~~")
            return
        }
        // A password of exactly 6 characters passes and one of 5 characters is rejected.
        if (pwd.length < 6){
            view.showMessage("密码不能小于6位~~")
            return
        }
        UserDataRepositiory.userLogin(phone,pwd).compose(RxSchedulers.io_main<BaseResponse<UserInfo>>())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<UserInfo>>(){
                    // The base class handling runs first, then the server message is shown as a
                    // warning snackbar.
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackWarningMessage(message)
                    }

                    override fun onSuccess(data: BaseResponse<UserInfo>) {
                        // The flag and both ids are written before the broadcast is sent.
                        SpUtils.put(view.context(),"UISLOGIN",true)
                        SpUtils.put(view.context(),"UID",data.data.uid)
                        SpUtils.put(view.context(),"user_id",data.data.user_id)
                        val login = Intent("com.android.user.logining")
                        login.putExtra("islogin",true)
                        LocalBroadcastManager.getInstance(view.context()).sendBroadcast(login)
                        // The login screen is closed only after storage and broadcast are done.
                        BaseApplication.finishActivity(LoginActitvty::class.java)
                    }

                })
    }
}
