package com.android.gajipro.view;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.viewmodel.IKQListView;

/**
 * Paged list of one user's circles; each row can be joined or left.
 */
public interface IUserCircleView<T> extends IKQListView<T> {

    /** 查看谁的圈子 */
    String getUser_id();

    /** 加入/退出后刷新第 position 行 */
    void changeData(CircleInfo bean, int position);
}
