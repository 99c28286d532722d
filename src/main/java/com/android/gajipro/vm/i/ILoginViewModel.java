/*
 * Contract with a single login request taking phone and pwd strings.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface ILoginViewModel extends IBaseViewModel {
    void requestLogin(String phone, String pwd);
}
