/*
 * Drives a place-search screen with the AMap SDK. getAddress starts a single location fix, and
 * onLocationChanged passes a good fix to the view and then stops the client. The view can then
 * hand that fix to statrPoiSourch, which runs a keyword POI search limited to the fix's city and a
 * circle around it. Results and failures go back through the view's paging callbacks along with
 * the caller's isLoadMore flag. The location client and its options are built once in init and
 * reused on each getAddress call.
 */
package com.android.gajipro.vm

import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.gajipro.view.ISrouchAddressView
import com.android.gajipro.vm.i.ISrouchAddressViewModel
import com.google.gson.Gson

class SrouchAddressViewModel(view: ISrouchAddressView<PoiItem>) : BaseViewModel<ISrouchAddressView<PoiItem>>(view), ISrouchAddressViewModel, AMapLocationListener {

    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
    }

    /**
     * With no location fix the search is skipped without any callback, so a fix must arrive before
     * searching.
     */
    override fun statrPoiSourch(content: String, amapLocation: AMapLocation?, pages: Int, isLoadMore: Boolean) {
        if (null == amapLocation)
            return
        val query = PoiSearch.Query(content, "", amapLocation.city)
        query.pageSize = 20// 设置每页最多返回多少条poiitem
        // Each page holds at most 20 items, so load-more works by asking for the next page number.
        query.pageNum = pages
        //构造 PoiSearch 对象，并设置监听
        val poiSearch = PoiSearch(view.context(), query)
        // Results are limited to a 10000 m radius around the fix's latitude and longitude.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(amapLocation.latitude, amapLocation.longitude), 10000)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {

            override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                Log.e("bmob", "定位结果" + Gson().toJson(poiResult?.pois) + "~~~~" + rCode)
                //解析result获取POI信息 PoiResult
                if (rCode == 1000) {
                    // Only rCode 1000 counts as success, and pois is passed on even when it is
                    // null.
                    view.onNetResponseSuccess(poiResult?.pois, isLoadMore)
                } else {
                    view.onResponseError("搜索失败", rCode, isLoadMore)
                }

            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

            }
        })
        // The search runs asynchronously, and its result arrives only through the listener above.
        poiSearch.searchPOIAsyn()

    }

    /**
     * Both fields are set in init and shared by every getAddress call.
     */
    var mLocationClient: AMapLocationClient
    var mLocationOption: AMapLocationClientOption

    init {
        mLocationClient = AMapLocationClient(view.context())
        mLocationClient.setLocationListener(this)
        mLocationOption = AMapLocationClientOption()
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // Each startLocation produces one fix rather than continuous updates.
        mLocationOption.isOnceLocation = true
        mLocationOption.isOnceLocationLatest = true

    }

    /**
     * The options are applied again before each start, so a repeated getAddress asks for a fresh
     * single fix.
     */
    override fun getAddress() {
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.startLocation()
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (null != amapLocation) {
            if (amapLocation.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                view.updataLocationInfo(amapLocation)
            } else {
                //定位失败
                view.showSnackErrorMessage("定位失败")
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.errorCode + ", errInfo:"
                        + amapLocation.errorInfo)
            }
        }
        // The client is stopped after every callback, including a null or failed result.
        mLocationClient.stopLocation()

    }

}
