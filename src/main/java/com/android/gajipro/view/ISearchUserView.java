/*
 * Extends the list-view contract with the keyword and a per-row user update; SourchUserFragment
 * implements it.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface ISearchUserView<T> extends IKQListView<T> {

    /** 当前搜索关键字 */
    String getkeyword();

    /** 关注/取消关注后刷新第 position 行 */
    void changeUser(UserInfo userInfo, int position);
}
