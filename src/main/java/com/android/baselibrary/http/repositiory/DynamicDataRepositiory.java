/*
 * Wraps the dynamic-feed and video endpoints of the API service returned by
 * ApiClient.getDynamicApiService() as static calls, one per endpoint, with no instance state. Each
 * method passes its arguments through unchanged, applies distinct() to the returned Observable and
 * then composes it with RxSchedulers.io_main(). Nothing here subscribes, so the caller must
 * subscribe and handle the BaseResponse, including errors. No call depends on another, so they can
 * be made in any order.
 */
package com.android.baselibrary.http.repositiory;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.dynamic.DynamicReply;
import com.android.baselibrary.bean.dynamic.DynamicRview;
import com.android.baselibrary.bean.home.VideoComment;
import com.android.baselibrary.bean.home.VideoPlay;
import com.android.baselibrary.http.ApiClient;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Any change to the shared distinct() and io_main() chain has to be repeated in every method,
 * because each one builds its own copy.
 */
public class DynamicDataRepositiory {

    /**
     * The params map reaches the service as given, with no null check or copy, so its keys must be
     * the ones the endpoint expects.
     */
    public static Observable<BaseResponse> pubDynamic(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_pubDynamic(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * distinct() remembers each emitted response and drops any later one equal to it under
     * BaseResponse.equals. A source that emits response A, then A again, then B therefore delivers
     * only A and B.
     */
    public static Observable<BaseResponse<DynamicInfo>> getDynamicDatatil(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getDynamicDatatil(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<DynamicInfo>>io_main());
    }

    public static Observable<BaseResponse<DynamicRview>> sendDynameReview(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_sendDynamicReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<DynamicRview>>io_main());
    }

    public static Observable<BaseResponse<DynamicReply>> replyDynamicReview(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_replyDynamicReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<DynamicReply>>io_main());
    }

    /**
     * This result is typed as a raw BaseResponse, so a subscriber gets no payload type and can
     * only read the response's common fields.
     */
    public static Observable<BaseResponse> reportDynamicReview(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_reportDynamicReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> deleteDynamicReview(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_deleteDynamicReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> deleteDynamic(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_deleteDynamic(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * Although named as a list call, it is declared to return a single DynamicRview, unlike
     * getDynamicReviews, which returns a list.
     */
    public static Observable<BaseResponse<DynamicRview>> getReplyList(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getReplyList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<DynamicRview>>io_main());
    }

    /**
     * This call takes a user id and a page number instead of a params map, and passes both to the
     * service as given.
     */
    public static Observable<BaseResponse<List<DynamicInfo>>> getMyDynamicList(String uid, int page){
        return ApiClient.getDynamicApiService().api_getMyDynamicList(uid,page)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<DynamicInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<DynamicInfo>>> getGoodDynamicList(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getGoodDynamicList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<DynamicInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<DynamicInfo>>> getFollowDynamicList(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getFollowDynamicList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<DynamicInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<DynamicInfo>>> getUserDynamicList(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getUserDynamicList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<DynamicInfo>>>io_main());
    }

    /**
     * Liking and unliking go to two separate endpoints, each keyed by the same user id and dynamic
     * id pair.
     */
    public static Observable<BaseResponse> setLike(String uid, String dynamicId){
        return ApiClient.getDynamicApiService().api_setLike(uid,dynamicId)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * setUnLike mirrors setLike in arguments and result type, and only the service method it calls
     * is different.
     */
    public static Observable<BaseResponse> setUnLike(String uid, String dynamicId){
        return ApiClient.getDynamicApiService().api_setUnLike(uid,dynamicId)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * The service method api_dynamicReview returns the whole review list for the params, typed as
     * List<DynamicRview>.
     */
    public static Observable<BaseResponse<List<DynamicRview>>> getDynamicReviews(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_dynamicReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<DynamicRview>>>io_main());
    }

    /**
     * Video calls go through the same dynamic API service as the feed calls, with the same
     * distinct() and io_main() chain.
     */
    public static Observable<BaseResponse<VideoPlay>> getVideoDatail(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getVideoDatail(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<VideoPlay>>io_main());
    }

    public static Observable<BaseResponse<List<VideoComment>>> getVideoReview(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_getVideoReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<VideoComment>>>io_main());
    }

    public static Observable<BaseResponse> deleteVideoReview(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_deleteVideoReview(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * Posting a video review returns the created VideoComment, so a caller can show the new
     * comment without fetching getVideoReview again.
     */
    public static Observable<BaseResponse<VideoComment>> reviewVideo(Map<String,Object> params){
        return ApiClient.getDynamicApiService().api_reviewVideo(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<VideoComment>>io_main());
    }

}
