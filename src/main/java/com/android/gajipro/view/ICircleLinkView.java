package com.android.gajipro.view;

import com.android.baselibrary.bean.circle.CircleInfo;

/** 热门圈子：分类和圈子同 ICircleMoreView，另可加入/退出 */
public interface ICircleLinkView extends ICircleMoreView {

    /** 加入/退出后刷新第 position 个圈子 */
    void changeData(CircleInfo bean, int position);
}
