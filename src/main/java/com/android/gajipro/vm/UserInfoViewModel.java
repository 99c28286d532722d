/*
 * Drives the profile screen: picking an image, uploading it as the avatar or background, changing
 * sex, and loading the current user. Image changes take two requests: updataAvatar uploads the
 * file, reads the returned "src" value, and then calls updateInfo to store it under head_icon or
 * bg_image. The sex dialog also ends in updateInfo. updateInfo reports success to the view with
 * the same key and value so that the view can refresh the field it shows.
 */
package com.android.gajipro.vm;

import com.alibaba.fastjson.JSONObject;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.baselibrary.widget.CommonBottonDialog;
import com.android.baselibrary.widget.GlideEngine;
import com.android.gajipro.view.IUserInfoView;
import com.android.gajipro.vm.i.IUserInfoViewModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.HashMap;
import java.util.Map;

public class UserInfoViewModel extends BaseViewModel<IUserInfoView> implements IUserInfoViewModel {
    public UserInfoViewModel(IUserInfoView view) {
        super(view);
    }

    @Override
    public void openPhoto() {
        // Opens the picker for a single image, with camera capture, a fixed 1:1 crop and
        // compression. The chosen file comes back to the hosting screen's activity result under
        // PictureConfig.CHOOSE_REQUEST rather than to this class.
        PictureSelector.create(view.context())
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".jpeg")
                .isZoomAnim(true)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(50)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .openClickSound(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void updataAvatar(String filePath, int photo_type) {
        final String uid = (String) SpUtils.get(context(), "UID", "");
        view.showSnackLoadingMessage("上传中...");
        UserDataRepositiory
                .updataAvater(uid, filePath)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {

                        // The response data is converted with fastjson so that "src" can be read
                        // whatever object type the data was parsed into.
                        JSONObject jsonobject = (JSONObject) JSONObject.toJSON(response.getData());
                        if (jsonobject != null && !StringUtils.isSpace(jsonobject.getString("src"))) {
                            // A photo_type other than 1 or 2 still uploads the file, but stores
                            // nothing and reports nothing further.
                            switch (photo_type) {

                                case 1:
                                    updateInfo("head_icon", jsonobject.getString("src"));
                                    break;
                                case 2:
                                    updateInfo("bg_image", jsonobject.getString("src"));
                                    break;
                            }
                        } else {
                            // A missing or blank src counts as a failed upload, even though the
                            // request itself succeeded.
                            view.showSnackWarningMessage("图片上传错误～");
                        }


                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackWarningMessage(msg);
                    }
                });

    }


    /**
     * Shared by the image upload and the sex dialog. The key and value are sent together with the
     * uid, and on success they are passed back to view.updateUserInfo unchanged, for example key
     * "sex" with value 2.
     */
    private void updateInfo(final String key, final Object src) {
        view.showSnackLoadingMessage("上传中...");
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> map = new HashMap<>();
        map.put(key, src);
        map.put("uid", uid);
        UserDataRepositiory
                .updateInfo(map)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        view.showSnackSuccessMessage("修改成功");
                        view.updateUserInfo(key, src);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackWarningMessage(msg);
                    }
                });
    }

    @Override
    public void updataSexDialog() {
        final CommonBottonDialog dialog = CommonBottonDialog.newInstance();
        dialog.setItem1Text("男");
        dialog.setItem2Text("女");
        dialog.setItem3Text("取消");
        // Choosing the first item stores sex 1 and the second stores sex 2. The third item sends
        // no request.
        dialog.setOnItemClickListener(new CommonBottonDialog.OnItemClickListener() {
            @Override
            public void onItem1Click() {
                updateInfo("sex", 1);
            }

            @Override
            public void onItem2Click() {
                updateInfo("sex", 2);
            }

            @Override
            public void onItem3Click() {

            }
        }).show(view.getSupportFragmentManager(), "tag");
    }

    @Override
    public void getCurrUser() {
        // The login flag defaults to false, so if it was never stored, no request is made and the
        // view gets no callback.
        boolean isLogin = (boolean) SpUtils.get(context(), "UISLOGIN", false);
        if (!isLogin) {
            return;
        }
        UserDataRepositiory
                .getCurrUser((String) SpUtils.get(context(), "UID", ""))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<UserInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> t) {
                        view.currUser(t.getData());
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackWarningMessage(msg);
                    }
                });

    }


}
