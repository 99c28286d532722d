/*
 * Drives the current user's own dynamic list. Each method reads the stored "UID" from SpUtils,
 * calls a DynamicDataRepositiory endpoint and reports back through the IMyDynamicView given to the
 * constructor. requestNetData turns the fetched DynamicInfo list into MyDynamicMultipleItem
 * entries keyed by image count. deleteDynamic, setLike and setUnLike each act on one entry and
 * pass its list position back to the view, so only that row needs updating. On failure the base
 * subscriber's own onFailure runs first, then the view's error or snack callback.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.adapter.MyDynamicMultipleItem;
import com.android.gajipro.view.IMyDynamicView;
import com.android.gajipro.vm.i.IMyDynamicViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicViewModel extends BaseViewModel<IMyDynamicView> implements IMyDynamicViewModel {
    public MyDynamicViewModel(IMyDynamicView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        // page goes to the repository, while isLoadMore is only echoed back to the view in both
        // outcomes, so the view can tell an appended page from a refresh.
        DynamicDataRepositiory.getMyDynamicList((String) SpUtils.get(context(), "UID", ""), page)
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<DynamicInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<DynamicInfo>> t) {
                // When data is null the view is still called, with an empty list rather than null.
                List<MyDynamicMultipleItem> list = new ArrayList<>();
                if (t.getData() != null) {
                    for (DynamicInfo dynamicInfo : t.getData()) {
                        // 条目类型取图片数量，无图为 0
                        if (dynamicInfo.getImgs() == null) {
                            list.add(new MyDynamicMultipleItem(0, dynamicInfo));
                        } else {
                            // An empty image list gives type 0, the same as a null one; three
                            // images give an item of type 3.
                            list.add(new MyDynamicMultipleItem(dynamicInfo.getImgs().size(), dynamicInfo));
                        }
                    }
                }
                view.onNetResponseSuccess(list, isLoadMore);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.onResponseError(message,code,isLoadMore);
            }
        });
    }

    @Override
    public void deleteDynamic(String dynamicId, int position) {
        // The request carries the ids under the keys uid and dynamic_id; the deleted item itself
        // is not touched here, and only its position goes to the view on success.
        String my_uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", my_uid);
        params.put("dynamic_id", dynamicId);
        DynamicDataRepositiory.deleteDynamic(params).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse t) {
                view.deleteDynamic(position);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }

    /**
     * 点赞：直接改变数据，而不重新绑定
     */
    @Override
    public void setLike(DynamicInfo dynamicInfo, int posi) {
        DynamicDataRepositiory.setLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                // The local object changes only after the server confirms, so a failed request
                // leaves the flag and count as they were. For example, likes 5 becomes 6 with
                // islike 1, and the same instance is handed to the view with its position.
                dynamicInfo.setIslike(1);
                dynamicInfo.setLikes(dynamicInfo.getLikes() + 1);
                view.changeDynamic(dynamicInfo, posi);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }


    /**
     * 取消点赞
     */
    @Override
    public void setUnLike(DynamicInfo dynamicInfo, int posi) {
        DynamicDataRepositiory.setUnLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId())
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                // This mirrors the like case: islike becomes 0 and likes drops by one, for example
                // from 6 to 5.
                dynamicInfo.setIslike(0);
                dynamicInfo.setLikes(dynamicInfo.getLikes() - 1);
                view.changeDynamic(dynamicInfo, posi);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.showSnackErrorMessage(message);
            }
        });
    }
}
