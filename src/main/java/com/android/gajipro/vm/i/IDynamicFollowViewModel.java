/*
 * Contract adding like and unlike actions to a list view model; each takes the entry and its list
 * position.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IDynamicFollowViewModel extends IKQListViewModel {
    void setLike(DynamicInfo dynamicInfo, int position);

    void setUnLike(DynamicInfo dynamicInfo, int position);
}
