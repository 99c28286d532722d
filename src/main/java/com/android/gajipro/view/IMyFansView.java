/*
 * Extends the list-view contract with a callback that replaces the user at a given row.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IMyFansView<T> extends IKQListView<T> {

    void changeUser(UserInfo userInfo, int position);
}
