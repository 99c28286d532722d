package com.android.gajipro.view;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.circle.CircleType;
import com.android.baselibrary.viewmodel.IBaseView;

import java.util.List;

public interface ICircleLinkView extends IBaseView {

    /** 圈子分类 */
    void returnType(List<CircleType> data);

    /** 某个分类下的圈子 */
    void returncircleList(List<CircleInfo> data);

    /** 加入/退出后刷新第 position 个圈子 */
    void changeData(CircleInfo bean, int position);
}
