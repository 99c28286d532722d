/*
 * Loads the home screen feed: it reads the stored UID, requests the home data, and turns each
 * non-null section of the reply into one list row. The rows go to the view together with the
 * caller's isLoadMore flag. A failed request goes to the view's error callback with the same flag.
 */
package com.android.gajipro.vm

import com.android.baselibrary.bean.home.HomeInfo
import com.android.baselibrary.bean.home.ShopMultiResult
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.gajipro.adapter.HomeMainMultipleItem
import com.android.gajipro.view.IHomeMainView
import com.android.gajipro.vm.i.IHomeMainViewModel

class HomeMainViewModel(view: IHomeMainView<HomeMainMultipleItem>?) : BaseViewModel<IHomeMainView<HomeMainMultipleItem>>(view), IHomeMainViewModel {
    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
        // The UID lookup falls back to an empty string; if StringUtils.isSpace reports it as
        // blank, the request goes out with no uid key at all rather than an empty one.
        val uid = SpUtils.get(context(), "UID", "") as String
        val params = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) {
            params["uid"] = uid
        }
        UserDataRepositiory.getHomeData(params).compose(RxSchedulers.io_main<BaseResponse<HomeInfo>>())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<HomeInfo>>(){
                    override fun onSuccess(data: BaseResponse<HomeInfo>) {
                        // Rows are added in a fixed order: banner, circle, video, dynamic. A
                        // missing section is skipped, so a reply carrying only banner and video
                        // yields two rows, BANNER then VIDEO.
                        val dataList = ArrayList<HomeMainMultipleItem>()
                        if (data.data != null){
                            if (data.data.banner != null){
                                // Each row gets its own ShopMultiResult with only the matching
                                // field filled in, and the type constant passed with it marks
                                // which field that is.
                                val res = ShopMultiResult()
                                res.banners = data.data.banner
                                dataList.add(HomeMainMultipleItem(HomeMainMultipleItem.BANNER,res))
                            }
                        }
                        if (data.data != null){
                            if (data.data.circle != null){
                                val res = ShopMultiResult()
                                res.circles = data.data.circle
                                dataList.add(HomeMainMultipleItem(HomeMainMultipleItem.CIRCLE,res))
                            }
                        }
                        if (data.data != null){
                            if (data.data.video != null){
                                val res = ShopMultiResult()
                                res.videos = data.data.video
                                dataList.add(HomeMainMultipleItem(HomeMainMultipleItem.VIDEO,res))
                            }
                        }
                        if (data.data != null){
                            if (data.data.dynamic != null){
                                val res = ShopMultiResult()
                                res.dynamics = data.data.dynamic
                                dataList.add(HomeMainMultipleItem(HomeMainMultipleItem.DYNAMIC,res))
                            }
                        }
                        // This is reached even when data.data is null, so the view then receives
                        // an empty list as a success rather than an error.
                        view.onNetResponseSuccess(dataList,isLoadMore)
                    }

                    // The base handler runs first, then the view is told, with isLoadMore passed
                    // through unchanged so a failed append and a failed refresh stay
                    // distinguishable.
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.onResponseError(message,code,isLoadMore)
                    }

                })
    }
}
