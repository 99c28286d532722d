/*
 * Adds a code request by phone and a submit taking phone, code and password.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IForGetPwdViewModel extends IBaseViewModel {

    void requestCode(String phone);

    void requestForPwd(String phone, String code, String pwd);
}
