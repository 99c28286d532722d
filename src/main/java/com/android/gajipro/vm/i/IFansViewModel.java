/*
 * List view model contract with followUser and exitfollow, each taking a user and that user's
 * index in the list.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IFansViewModel extends IKQListViewModel {
    void followUser(UserInfo userInfo, int index);

    void exitfollow(UserInfo userInfo, int index);
}
