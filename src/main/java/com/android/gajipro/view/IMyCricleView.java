/*
 * Extends the list-view contract with one row-removal callback.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IKQListView;

public interface IMyCricleView<T> extends IKQListView<T> {

    /** 退出圈子成功，移除第 position 行 */
    void deleteSucc(int position);
}
