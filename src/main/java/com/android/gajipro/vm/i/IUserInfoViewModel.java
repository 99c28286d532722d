/*
 * Contract for updating the avatar from a path and an int type, opening a photo, updataSexDialog
 * and loading the current user.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IUserInfoViewModel extends IBaseViewModel {
    void updataAvatar(String path, int type);

    void openPhoto();

    void updataSexDialog();

    void getCurrUser();
}
