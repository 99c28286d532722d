/*
 * Lists the posts of the user whose id the view supplies, and lets the current user like or unlike
 * them. Each page is turned into MyDynamicMultipleItem entries whose item type is the post's image
 * count. Like and unlike send the stored "UID", while the list request includes it only when it is
 * not blank. After the server succeeds, both update the passed DynamicInfo in place and refresh
 * its row through the view.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.adapter.MyDynamicMultipleItem;
import com.android.gajipro.view.IUserPubView;
import com.android.gajipro.vm.i.IUserPubViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPubViewModel extends BaseViewModel<IUserPubView> implements IUserPubViewModel {
    public UserPubViewModel(IUserPubView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        // The viewer uid is optional here, but user_id and page are always sent.
        if (!StringUtils.isSpace(uid)) {
            params.put("uid", uid);
        }
        params.put("user_id", view.getUser_id());
        params.put("page", page);
        DynamicDataRepositiory.getUserDynamicList(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<DynamicInfo>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<DynamicInfo>> t) {
                        List<MyDynamicMultipleItem> list = new ArrayList<>();
                        if (t.getData() != null) {
                            for (DynamicInfo bean : t.getData()) {
                                // A post with no image list gets type 0. Otherwise the type is the
                                // list size, so a post with 3 images becomes type 3 and an empty
                                // list also gives 0.
                                if (bean.getImgs() == null) {
                                    list.add(new MyDynamicMultipleItem(0, bean));
                                    continue;
                                }
                                list.add(new MyDynamicMultipleItem(bean.getImgs().size(), bean));
                            }
                        }
                        // Null data yields an empty list, so on success the view always gets a
                        // list.
                        view.onNetResponseSuccess(list, isLoadMore);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.onResponseError(msg, code, isLoadMore);
                    }
                });
    }

    @Override
    public void setLike(DynamicInfo dynamicInfo, int position) {
        DynamicDataRepositiory
                .setLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The counter moves only after success; for example, 7 likes become 8. A
                        // failed request leaves the post unchanged and shows a snack error.
                        dynamicInfo.setIslike(1);
                        dynamicInfo.setLikes(dynamicInfo.getLikes() + 1);
                        view.changeDynamic(dynamicInfo, position);

                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackErrorMessage(msg);
                    }
                });

    }

    @Override
    public void setUnLike(DynamicInfo dynamicInfo, int position) {
        DynamicDataRepositiory
                .setUnLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // This is the reverse of setLike: the flag is cleared and 8 likes become
                        // 7.
                        dynamicInfo.setIslike(0);
                        dynamicInfo.setLikes(dynamicInfo.getLikes() - 1);
                        view.changeDynamic(dynamicInfo, position);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackErrorMessage(msg);
                    }
                });
    }
}
