/*
 * Extends the list-view contract with the id of the user being viewed and a per-row user update.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IFollowActivityView<T> extends IKQListView<T> {

    /** 查看谁的关注 */
    String getUser_id();

    /** 关注/取消关注后刷新第 position 行 */
    void changeUser(UserInfo userInfo, int position);
}
