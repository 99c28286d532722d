/*
 * Wraps each circle call on the circle API service from ApiClient in a static method that returns
 * the service's Observable after two shared steps: distinct(), which drops any emission equal to
 * one already emitted in the same subscription, and compose() with the transformer returned by
 * RxSchedulers.io_main(). The class holds no fields, so the methods share no state and can be
 * called in any order. Callers receive the typed BaseResponse and handle success, failure and
 * paging themselves.
 */
package com.android.baselibrary.http.repositiory;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.circle.CircleType;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.ApiClient;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CircleDataRepositiory {

    /**
     * The two numeric arguments 1 and 40 are fixed here, so every caller sends the same request
     * and cannot change them without editing this line.
     */
    public static Observable<BaseResponse<List<CircleType>> > getCircleTypeList(){
        return ApiClient.getCircleApiService().api_getCircleTypeList(1,40)
        .distinct()
        .compose(RxSchedulers.<BaseResponse<List<CircleType>>>io_main());
    }

    /**
     * The params map goes to the service unchanged, so the caller decides every key and value in
     * the request.
     */
    public static Observable<BaseResponse<List<CircleInfo>> > getCircleList(Map<String,Object> params){
        return ApiClient.getCircleApiService().api_getCircleList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<CircleInfo>>>io_main());
    }

    public static Observable<BaseResponse> exitCircle(String uid, String circleId){
        return ApiClient.getCircleApiService().api_exitCircle(uid, circleId)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> joinCircle(String uid, String circleId){
        return ApiClient.getCircleApiService().api_joinCircle(uid, circleId)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * Unlike getCircleList, search takes the uid, keyword and page as separate arguments rather
     * than a map, so there is no way to add extra keys.
     */
    public static Observable<BaseResponse<List<CircleInfo>> > sourchCircle(String uid, String keyword, int page){
        return ApiClient.getCircleApiService().api_courchCirclr(uid, keyword,page)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<CircleInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<CircleInfo>> > getUserCircleList(String uid, int page){
        return ApiClient.getCircleApiService().api_MyCircleList(uid,page)
        .distinct()
        .compose(RxSchedulers.<BaseResponse<List<CircleInfo>>>io_main());
    }

    public static Observable<BaseResponse<CircleInfo> > getCircleDatail(String uid, String circleId){
        return ApiClient.getCircleApiService().api_getCircleDatail(uid,circleId)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<CircleInfo>>io_main());
    }

    /**
     * This method mixes both styles: filters come in the map, while the page number is a separate
     * argument beside it.
     */
    public static Observable<BaseResponse<List<CircleInfo>> > getUserCircle(Map<String, Object> params, int page){
        return ApiClient.getCircleApiService().api_UserCircleList(params,page)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<CircleInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<DynamicInfo>> > getCircleDynamicList(Map<String, Object> params){
        return ApiClient.getCircleApiService().api_cirlceDynamicList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<DynamicInfo>>>io_main());
    }
}
