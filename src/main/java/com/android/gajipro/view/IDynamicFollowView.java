/*
 * Extends the list-view contract with one callback that replaces the dynamic post at a given row.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IDynamicFollowView<T> extends IKQListView<T> {

    void changeDynamic(DynamicInfo dynamicInfo, int position);
}
