/*
 * List view model contract for joining and leaving a circle, each call given the circle and its
 * index in the list.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IUserCircleViewModel extends IKQListViewModel {

    void joinCircle(CircleInfo circleInfo, int index);

    void exitCircle(CircleInfo circleInfo, int index);

}
