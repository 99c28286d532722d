/*
 * Extends the list-view contract with one callback that takes only a row position.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IKQListView;

public interface IMyFollowView<T> extends IKQListView<T> {

    /** 取消关注成功，移除第 position 行 */
    void changeUser(int position);
}
