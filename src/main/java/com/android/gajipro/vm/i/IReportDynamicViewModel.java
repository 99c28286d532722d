/*
 * Contract with one report action sending a dynamicId and a reson string.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IReportDynamicViewModel extends IBaseViewModel {
    void reportDynamic(String dynamicId, String reson);
}
