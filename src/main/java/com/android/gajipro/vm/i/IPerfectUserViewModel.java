/*
 * Contract for updataAvatar with a path string and an openPhoto action.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IPerfectUserViewModel extends IBaseViewModel {
    void updataAvatar(String path);

    void openPhoto();
}
