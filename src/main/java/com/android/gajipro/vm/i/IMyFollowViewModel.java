/*
 * List view model contract adding only exitfollow, which takes a user and its index in the list.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IMyFollowViewModel extends IKQListViewModel {
    void exitfollow(UserInfo userInfo, int index);

}
