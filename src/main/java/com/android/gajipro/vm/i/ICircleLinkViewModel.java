/*
 * Contract for a view model that loads circle types, lists circles for one type, and joins or
 * leaves a circle.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface ICircleLinkViewModel extends IBaseViewModel {

    void getCircleType();

    void getCircleList(String circleType);

    /**
     * index ties the circle to its place in the shown list.
     */
    void joinCircle(CircleInfo circleInfo, int index);

    void exitCircle(CircleInfo circleInfo, int index);
}
