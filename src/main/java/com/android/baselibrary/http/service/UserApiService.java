/*
 * Declares the Retrofit endpoints for accounts and users: login, registration, password reset and
 * phone codes, profile reads and updates, follows and fans, user search, messages, posters, app
 * config and file uploads. Most calls are form-encoded POSTs built from @Field arguments or from a
 * map the caller builds. The config call sends no body, and the two uploads use a raw request body
 * or multipart parts instead. Each returns an Observable of BaseResponse, parsed into a typed
 * payload where one is declared.
 */
package com.android.baselibrary.http.service;

import com.android.baselibrary.bean.home.HomeInfo;
import com.android.baselibrary.bean.notice.SystemMsgInfo;
import com.android.baselibrary.bean.user.AppConfigInfo;
import com.android.baselibrary.bean.user.MessageInfo;
import com.android.baselibrary.bean.user.MoreImage;
import com.android.baselibrary.bean.user.PosterInfo;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface UserApiService {
    @FormUrlEncoded
    @POST("/api/index/index")
    Observable<BaseResponse<HomeInfo>> api_getHomeData(@FieldMap Map<String, Object> params);

    /**
     * Username and password travel as plain form fields in the request body, so their protection
     * in transit depends on the base URL's scheme.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<BaseResponse<UserInfo>> api_userLogin(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/user/register")
    Observable<BaseResponse> api_regiUser(@Field("username") String username, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/user/resetpsd")
    Observable<BaseResponse> api_resetpwd(@Field("username") String username, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/user/getphonecode")
    Observable<BaseResponse> api_getRegiCode(@Field("phone") String phone, @Field("from") String from);

    @FormUrlEncoded
    @POST("/api/user/update_user_info")
    Observable<BaseResponse> api_updateInfo(@FieldMap Map<String, Object> map);

    @POST("/api/index/config_info")
    Observable<BaseResponse<AppConfigInfo>> api_getAPPStystem();

    @FormUrlEncoded
    @POST("/api/user/get_user_info")
    Observable<BaseResponse<UserInfo>> api_getCurrUser(@Field("uid") String uid);

    /**
     * The RequestBody is sent as given, with its own content type, and each map entry is added to
     * the URL as a query parameter rather than to the body.
     */
    @POST("/api/upload")
    Observable<BaseResponse> api_uploadAvater(@Body RequestBody file, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/home/msg_list")
    Observable<BaseResponse<List<MessageInfo>>> api_getMyNoticeList(@FieldMap Map<String, Object> params);

    /**
     * The /api/home list calls take the uid as a field, while the matching /api/index calls take a
     * map the caller builds.
     */
    @FormUrlEncoded
    @POST("/api/home/follow_list")
    Observable<BaseResponse<List<UserInfo>>> api_getMyFollow(@Field("uid") String uid, @Field("page") Integer page);

    @FormUrlEncoded
    @POST("/api/home/fans_list")
    Observable<BaseResponse<List<UserInfo>>> api_getMyFans(@Field("uid") String uid, @Field("page") Integer page);

    @FormUrlEncoded
    @POST("/api/index/follow_list")
    Observable<BaseResponse<List<UserInfo>>> api_getUserFollow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/index/fans_list")
    Observable<BaseResponse<List<UserInfo>>> api_getUserFans(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/index/user_info")
    Observable<BaseResponse<UserInfo>> api_getUserInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/home/follow_user")
    Observable<BaseResponse> api_followUser(@Field("uid") String uid, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("/api/home/cancel_follow_user")
    Observable<BaseResponse> api_cancelFollow(@Field("uid") String uid, @Field("user_id") String userId);

    /**
     * Same path as DynamicApiService.api_reportDynamicReview, with the fields fixed to uid,
     * dynamic_id and content.
     */
    @FormUrlEncoded
    @POST("/api/dynamic/report")
    Observable<BaseResponse> api_reportDynamic(@Field("uid") String uid, @Field("dynamic_id") String dynamic_id, @Field("content") String content);

    /**
     * Each prepared MultipartBody.Part is added unchanged, and each map entry becomes a further
     * part named by its key. Its value passes through the converter unless it is already a
     * RequestBody.
     */
    @Multipart
    @POST("/api/upload/multi")
    Observable<BaseResponse<MoreImage>> api_uploadMoreImg(@Part List<MultipartBody.Part> parts, @PartMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/api/search/user")
    Observable<BaseResponse<List<UserInfo>>> api_sourchUser(@Field("uid") String uid, @Field("keyword") String keyword, @Field("page") int page);

    @FormUrlEncoded
    @POST("/api/index/poster_list")
    Observable<BaseResponse<List<PosterInfo>>> api_getPosterList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/home/system_msg_list")
    Observable<BaseResponse<List<SystemMsgInfo>>> api_getSystemMsg(@FieldMap Map<String, Object> params);

    /**
     * Declared raw, so the unread count is not parsed into a typed field here.
     */
    @FormUrlEncoded
    @POST("/api/home/unread_msg_num")
    Observable<BaseResponse> api_getUnReadMsg(@FieldMap Map<String, Object> params);

}
