package com.android.gajipro.view;

import com.android.baselibrary.bean.user.PosterInfo;
import com.android.baselibrary.viewmodel.IBaseView;

import java.util.List;

public interface IPosterView extends IBaseView {

    /** 海报列表；用 ? extends 以便 Kotlin 端以 MutableList<out PosterInfo> 覆写 */
    void posterData(List<? extends PosterInfo> datas);
}
