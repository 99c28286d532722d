/*
 * Contract for a circle detail view model, extending the list contract with loading by circleId,
 * joining or leaving a circle, and like actions on entries.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface ICircleDatailViewModel extends IKQListViewModel {

    void getCircleDatail(String circleId);

    void joinCircle(CircleInfo circleInfo);

    void exitCircle(CircleInfo circleInfo);

    /**
     * Both like methods return nothing; position ties the entry to its row in the list.
     */
    void setLike(DynamicInfo dynamicInfo, int position);

    void setUnLike(DynamicInfo dynamicInfo, int position);
}
