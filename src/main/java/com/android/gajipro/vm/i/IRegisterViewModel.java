/*
 * Adds a code request by phone and a submit taking phone, code and password.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IRegisterViewModel extends IBaseViewModel {

    void requestCode(String phone);

    void requestRegi(String phone,String code,String pwd);
}
