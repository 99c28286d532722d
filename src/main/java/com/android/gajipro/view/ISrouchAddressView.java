/*
 * Extends the list-view contract with a callback that receives an AMap location fix.
 */
package com.android.gajipro.view;

import com.amap.api.location.AMapLocation;
import com.android.baselibrary.viewmodel.IKQListView;

public interface ISrouchAddressView<T> extends IKQListView<T> {

    /** 定位成功 */
    void updataLocationInfo(AMapLocation amapLocation);
}
