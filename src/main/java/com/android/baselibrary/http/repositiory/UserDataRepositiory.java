/*
 * Exposes the user, messaging, home and config calls of the user API service as static methods,
 * each returning the service's Observable after distinct() and compose() with
 * RxSchedulers.io_main(). Most methods pass their arguments straight through. Two first build
 * OkHttp multipart bodies: updataAvater sends one image file plus a uid map, and uploadMoreImg
 * sends any number of images plus a caller-supplied map. getRequestCode and getForGetPwdCode share
 * one service method and differ only in a fixed second argument. The class holds no fields, so
 * calls share no state.
 */
package com.android.baselibrary.http.repositiory;

import com.android.baselibrary.bean.home.HomeInfo;
import com.android.baselibrary.bean.notice.SystemMsgInfo;
import com.android.baselibrary.bean.user.AppConfigInfo;
import com.android.baselibrary.bean.user.MessageInfo;
import com.android.baselibrary.bean.user.MoreImage;
import com.android.baselibrary.bean.user.PosterInfo;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.ApiClient;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;

public class UserDataRepositiory {

    /**
     * Sends the literal "1" as the second argument, while getForGetPwdCode sends "0" to the same
     * service method; the two values must stay different, or both methods would send identical
     * requests.
     */
    public static Observable<BaseResponse> getRequestCode(String phone){
        return ApiClient.getUserApiService().api_getRegiCode(phone,"1")
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> getForGetPwdCode(String phone){
        return ApiClient.getUserApiService().api_getRegiCode(phone,"0")
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * registerUser and resetPwd share the same three-string signature in the order phone, code,
     * pwd, so swapped arguments still compile but send the wrong values.
     */
    public static Observable<BaseResponse> registerUser(String phone, String code, String pwd){
        return ApiClient.getUserApiService().api_regiUser(phone,code,pwd)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> resetPwd(String phone, String code, String pwd){
        return ApiClient.getUserApiService().api_resetpwd(phone,code,pwd)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse<UserInfo>> userLogin(String phone, String pwd){
        return ApiClient.getUserApiService().api_userLogin(phone,pwd)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main());
    }

    public static Observable<BaseResponse<UserInfo>> getCurrUser(String uid){
        return ApiClient.getUserApiService().api_getCurrUser(uid)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main());
    }

    /**
     * Builds a multipart/form-data body with a single part named "file", and sends the uid in a
     * separate string map rather than inside that body.
     */
    public static Observable<BaseResponse> updataAvater(String uid, String path){
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The path is not checked here; a RequestBody created from a File reads the file only when
        // the body is written, so an unreadable path surfaces as an error from the request, not
        // from this method.
        File file=new File(path);
        RequestBody requestBody=RequestBody.create(MediaType.parse("image/*"),file);
        // The part uses the file's own name, e.g. a path ending in /a/b.jpg is sent with filename
        // b.jpg, while the part name stays "file".
        builder.addFormDataPart("file",file.getName(),requestBody);
        MultipartBody dataBody=builder.build();

        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        return ApiClient.getUserApiService().api_uploadAvater(dataBody,params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> updateInfo(Map<String,Object> params){
        return ApiClient.getUserApiService().api_updateInfo(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse<List<UserInfo>>> sourchUser(String uid, String keyword, int page){
        return ApiClient.getUserApiService().api_sourchUser(uid, keyword,page)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<UserInfo>>>io_main());
    }

    public static Observable<BaseResponse> followUser(String uid, String followUid){
        return ApiClient.getUserApiService().api_followUser(uid, followUid)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> exitwUser(String uid, String followUid){
        return ApiClient.getUserApiService().api_cancelFollow(uid, followUid)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * The whole request is driven by whatever keys the caller puts in params; this method adds
     * nothing of its own.
     */
    public static Observable<BaseResponse<UserInfo>> getUserInfo(@FieldMap Map<String , Object> params){
        return ApiClient.getUserApiService().api_getUserInfo(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main());
    }
    /**
     * getMyFollow and getMyFans take uid and page directly, while getUserFollow and getUserFans
     * below take a map, so for those two the caller chooses the paging keys.
     */
    public static Observable<BaseResponse<List<UserInfo>>> getMyFollow(String uid, int page){
        return ApiClient.getUserApiService().api_getMyFollow(uid, page)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<UserInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<UserInfo>>> getMyFans(String uid, int page){
        return ApiClient.getUserApiService().api_getMyFans(uid, page)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<UserInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<UserInfo>>> getUserFollow(Map<String,Object> mapData){
        return ApiClient.getUserApiService().api_getUserFollow(mapData)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<UserInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<UserInfo>>> getUserFans(Map<String,Object> mapData){
        return ApiClient.getUserApiService().api_getUserFans(mapData)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<UserInfo>>>io_main());
    }

    /**
     * Adds one form part per LocalMedia, all under the same name "file[]", and keeps list order as
     * part order, e.g. three items give three parts in that order.
     */
    public static Observable<BaseResponse<MoreImage>> uploadMoreImg(Map<String,Object> params, List<LocalMedia> paths){
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The null and empty check keeps the loop from touching a missing list; each file is read
        // from getCompressPath() on the media item.
        if(paths!=null&&!paths.isEmpty()){
            for(int i=0;i<paths.size();i++){
                File file=new File(paths.get(i).getCompressPath());
                RequestBody requestBody=RequestBody.create(MediaType.parse("image/*"),file);
                builder.addFormDataPart("file[]",file.getName(),requestBody);
            }
        }

        MultipartBody dataBody=builder.build();
        // Only the list of parts is handed to the service, not the built body itself; params go
        // with it as a separate argument.
        List<MultipartBody.Part> parts=dataBody.parts();

        return ApiClient.getUserApiService().api_uploadMoreImg(parts,params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<MoreImage>>io_main());
    }

    public static Observable<BaseResponse<List<MessageInfo>>> getMyNotice(Map<String,Object> params){
        return ApiClient.getUserApiService().api_getMyNoticeList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<MessageInfo>>>io_main());
    }

    public static Observable<BaseResponse<List<SystemMsgInfo>>> getSystemMsg(Map<String,Object> params){
        return ApiClient.getUserApiService().api_getSystemMsg(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<SystemMsgInfo>>>io_main());
    }

    public static Observable<BaseResponse<HomeInfo>> getHomeData(Map<String,Object> params){
        return ApiClient.getUserApiService().api_getHomeData(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<HomeInfo>>io_main());
    }

    public static Observable<BaseResponse<List<PosterInfo>>> getPosterList(Map<String,Object> params){
        return ApiClient.getUserApiService().api_getPosterList(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse<List<PosterInfo>>>io_main());
    }

    /**
     * Takes no arguments, so every call sends the same request.
     */
    public static Observable<BaseResponse<AppConfigInfo>> getAPPStystem(){
        return ApiClient.getUserApiService().api_getAPPStystem()
                .distinct()
                .compose(RxSchedulers.<BaseResponse<AppConfigInfo>>io_main());
    }

    /**
     * Declared with the raw BaseResponse type, so any payload reaches the caller untyped.
     */
    public static Observable<BaseResponse> getUnReadMsg(Map<String,Object> params){
        return ApiClient.getUserApiService().api_getUnReadMsg(params)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * The three strings are passed in the order uid, dynamic_id, reason; because they share one
     * type, a swapped argument still compiles.
     */
    public static Observable<BaseResponse>reportDynamic(String uid,String dynamic_id,String reason){
        return ApiClient.getUserApiService().api_reportDynamic(uid,dynamic_id,reason)
                .distinct()
                .compose(RxSchedulers.<BaseResponse>io_main());
    }
}
