/*
 * Interface for publishing a post: it opens media selection with the current LocalMedia items,
 * then sends text, photos, circle and location.
 */
package com.android.gajipro.vm.i

import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.dynamic.GeoPointInfo
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.luck.picture.lib.entity.LocalMedia

interface IPubDynamicViewModel : IBaseViewModel {

    fun openPhoto(datas: MutableList<LocalMedia>?)

    /**
     * Every argument may be null, so implementations must handle missing values.
     */
    fun sendDynamic(
        content: String?,
        photos: MutableList<LocalMedia>?,
        circleInfo: CircleInfo?,
        geoPointInfo: GeoPointInfo?
    )
}
