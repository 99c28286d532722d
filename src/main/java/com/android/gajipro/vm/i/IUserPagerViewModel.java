/*
 * Contract for loading a user by userId and following or leaving that user; unlike the fans
 * contract, these calls take no list index.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IUserPagerViewModel extends IBaseViewModel {


    void followUser(UserInfo userInfo);

    void exitfollow(UserInfo userInfo);

    void getUserInfo(String userId);

}
