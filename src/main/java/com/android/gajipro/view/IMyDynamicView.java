/*
 * Extends the list-view contract with callbacks that remove or replace the dynamic post at a given
 * row.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IMyDynamicView<T> extends IKQListView<T> {

    /** 删除成功，移除第 position 行 */
    void deleteDynamic(int position);

    void changeDynamic(DynamicInfo dynamicInfo, int position);
}
