/*
 * Extends the list-view contract with the circle header, the id of the circle being shown, and a
 * per-row update after a like changes.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface ICircleDatailView<T> extends IKQListView<T> {

    /** 圈子详情返回（加入/退出后也用它刷新头部） */
    void setBeanValue(CircleInfo bean);

    /** 当前圈子 id（路由参数 cate_id） */
    String getCircle_id();

    /** 点赞状态变化后刷新第 position 条动态 */
    void changeDynamic(DynamicInfo dynamicInfo, int position);
}
