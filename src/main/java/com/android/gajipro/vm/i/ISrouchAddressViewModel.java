/*
 * List view model contract for a paged keyword search around an AMapLocation, plus a getAddress
 * call.
 */
package com.android.gajipro.vm.i;

import com.amap.api.location.AMapLocation;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface ISrouchAddressViewModel extends IKQListViewModel {
    void statrPoiSourch(String keyWords, AMapLocation aMapLocaltion, int page, Boolean isLoadMore);

    void getAddress();
}
