/*
 * A base view with one callback that receives a user's page data.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IBaseView;

public interface IUserPagerView extends IBaseView {

    /** 用户主页资料（关注/取消关注后也用它刷新） */
    void getUserInfo(UserInfo data);
}
