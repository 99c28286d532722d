/*
 * Contract offering a circle type fetch and a circle list for one type.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface ICircleMoreViewModel extends IBaseViewModel {

    void getCircleType();

    void getCircleList(String circleType);
}
