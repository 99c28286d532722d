/*
 * Declares the Retrofit endpoints for posts (dynamics) and their reviews, replies, likes and
 * reports, plus video reviews and video details. Every method is a form-encoded POST. Most take a
 * Map whose entries each become one form field, so the caller chooses the field names, and
 * Retrofit rejects a null key or value in that map. Each returns an Observable of BaseResponse,
 * typed with the parsed data where the endpoint declares a type and raw where it does not.
 */
package com.android.baselibrary.http.service;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.dynamic.DynamicReply;
import com.android.baselibrary.bean.dynamic.DynamicRview;
import com.android.baselibrary.bean.home.VideoComment;
import com.android.baselibrary.bean.home.VideoPlay;
import com.android.baselibrary.http.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DynamicApiService {
    @FormUrlEncoded
    @POST("/api/home/dynamic_list")
    Observable<BaseResponse<List<DynamicInfo>>> api_getMyDynamicList(@Field("uid") String uid, @Field("page") Integer page);

    @FormUrlEncoded
    @POST("/api/index/dynamic_list")
    Observable<BaseResponse<List<DynamicInfo>>> api_getUserDynamicList(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/api/dynamic/dynamic_info")
    Observable<BaseResponse<DynamicInfo>> api_getDynamicDatatil(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/del")
    Observable<BaseResponse> api_deleteDynamic(@FieldMap Map<String, Object> params);

    /**
     * Posts to the same path as api_likeDynamic. This form sends only uid and dynamic_id, while
     * the map form lets the caller add other fields. A null argument here is left out of the body
     * rather than rejected.
     */
    @FormUrlEncoded
    @POST("/api/dynamic/like")
    Observable<BaseResponse> api_setLike(@Field("uid") String uid, @Field("dynamic_id") String dynamic_id);

    /**
     * Shares its path with api_unlikeDynamic in the same way the like pair does.
     */
    @FormUrlEncoded
    @POST("/api/dynamic/del_like")
    Observable<BaseResponse> api_setUnLike(@Field("uid") String uid, @Field("dynamic_id") String dynamic_id);

    @FormUrlEncoded
    @POST("/api/dynamic/del_review")
    Observable<BaseResponse> api_deleteDynamicReview(@FieldMap Map<String, Object> params);

    /**
     * Uses the same report path as UserApiService.api_reportDynamic, which fixes the fields to
     * uid, dynamic_id and content.
     */
    @FormUrlEncoded
    @POST("/api/dynamic/report")
    Observable<BaseResponse> api_reportDynamicReview(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/review")
    Observable<BaseResponse<DynamicRview>> api_sendDynamicReview(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/reply")
    Observable<BaseResponse<DynamicReply>> api_replyDynamicReview(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/index/recom_dynamic_list")
    Observable<BaseResponse<List<DynamicInfo>>> api_getGoodDynamicList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/review_list")
    Observable<BaseResponse<List<DynamicRview>>> api_dynamicReview(@FieldMap Map<String, Object> params);

    /**
     * Unlike review_list, this endpoint's data is parsed as one DynamicRview, not as a list.
     */
    @FormUrlEncoded
    @POST("/api/dynamic/reply_list")
    Observable<BaseResponse<DynamicRview>> api_getReplyList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/like")
    Observable<BaseResponse> api_likeDynamic(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/del_like")
    Observable<BaseResponse> api_unlikeDynamic(@FieldMap Map<String, Object> params);

    /**
     * The video review calls sit beside the post calls but target the /api/video paths.
     */
    @FormUrlEncoded
    @POST("/api/video/del_review")
    Observable<BaseResponse> api_deleteVideoReview(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/video/review_list")
    Observable<BaseResponse<List<VideoComment>>> api_getVideoReview(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/video/review")
    Observable<BaseResponse<VideoComment>> api_reviewVideo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/video/video_info")
    Observable<BaseResponse<VideoPlay>> api_getVideoDatail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/dynamic/publish")
    Observable<BaseResponse> api_pubDynamic(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/home/follow_dynamic_list")
    Observable<BaseResponse<List<DynamicInfo>>> api_getFollowDynamicList(@FieldMap Map<String, Object> params);
}
