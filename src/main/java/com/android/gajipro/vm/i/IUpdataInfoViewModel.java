/*
 * Contract with one generic update taking a type string and an untyped Object value.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IUpdataInfoViewModel extends IBaseViewModel {

    void updataUserInfo(String type, Object value);
}
