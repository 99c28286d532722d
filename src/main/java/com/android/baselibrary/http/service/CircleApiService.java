/*
 * Declares the Retrofit endpoints for circle features: listing a user's circles, circle
 * categories, a circle's details and posts, searching, and joining or quitting. Every method is a
 * form-encoded POST whose fields come from @Field arguments or from a map the caller builds. Each
 * returns an Observable of BaseResponse that makes the call when it is subscribed.
 */
package com.android.baselibrary.http.service;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.circle.CircleType;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths begin with a slash, so Retrofit resolves them against the base URL's host and drops any
 * path the base URL carries.
 */
public interface CircleApiService {
    @FormUrlEncoded
    @POST("/api/home/circle_list")
    Observable<BaseResponse<List<CircleInfo>>> api_MyCircleList(@Field("uid") String uid, @Field("page") int page);

    @FormUrlEncoded
    @POST("/api/circle/cate_list")
    Observable<BaseResponse<List<CircleType>>> api_getCircleTypeList(@Field("page") Integer page, @Field("limit") Integer limit);

    @FormUrlEncoded
    @POST("/api/circle/circle_info")
    Observable<BaseResponse<CircleInfo>> api_getCircleDatail(@Field("uid") String uid, @Field("circle_id") String cricle_id);

    @FormUrlEncoded
    @POST("/api/circle/join")
    Observable<BaseResponse> api_joinCircle(@Field("uid") String uid, @Field("circle_id") String cricle_id);

    @FormUrlEncoded
    @POST("/api/circle/quit")
    Observable<BaseResponse> api_exitCircle(@Field("uid") String uid, @Field("circle_id") String cricle_id);

    @FormUrlEncoded
    @POST("/api/circle/dynamic_list")
    Observable<BaseResponse<List<DynamicInfo>>> api_cirlceDynamicList(@FieldMap Map<String, Object> params);


    /**
     * The page field is added after the map's entries, so if the map also holds a page key, both
     * values go into the body.
     */
    @FormUrlEncoded
    @POST("/api/circle/user_circle_list")
    Observable<BaseResponse<List<CircleInfo>>> api_UserCircleList(@FieldMap Map<String, Object> params, @Field("page") Integer page);

    @FormUrlEncoded
    @POST("/api/search/circle")
    Observable<BaseResponse<List<CircleInfo>>> api_courchCirclr(@Field("uid") String uid,@Field("keyword") String keyword, @Field("page") int page);

    @FormUrlEncoded
    @POST("/api/circle/circle_list")
    Observable<BaseResponse<List<CircleInfo>>> api_getCircleList(@FieldMap Map<String, Object> params);

}
