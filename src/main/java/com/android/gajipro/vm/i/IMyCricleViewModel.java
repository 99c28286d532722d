/*
 * List view model contract adding only exitCircle, which takes a circle and its index in the list.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IMyCricleViewModel extends IKQListViewModel {
    void exitCircle(CircleInfo circleInfo, int index);
}
