/*
 * Extends the list-view contract with the current keyword and a per-row circle update after
 * joining or leaving.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface ISearchCircleView<T> extends IKQListView<T> {

    /** 当前搜索关键字 */
    String getkeyword();

    /** 加入/退出后刷新第 position 行 */
    void changeData(CircleInfo bean, int position);
}
