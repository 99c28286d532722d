/*
 * Extends the list-view contract with an unread-count callback that may receive null.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IKQListView;

public interface INoticeFragmentView<T> extends IKQListView<T> {

    /** 未读消息数（服务端可能不返回，允许 null） */
    void returnUnReadNum(Integer num);
}
