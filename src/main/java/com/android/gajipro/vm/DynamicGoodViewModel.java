/*
 * Loads a paged list of dynamics from DynamicDataRepositiory and likes or unlikes single items,
 * reporting each result to an IDynamicGoodView. Every request reads the stored UID from SpUtils,
 * does its network work on an IO thread and delivers results on the main thread through
 * RxSchedulers.io_main. Like and unlike change the passed DynamicInfo in place only after the
 * server succeeds, then hand it back to the view with its list position.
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
import com.android.gajipro.adapter.DynamicMultipleItem;
import com.android.gajipro.view.IDynamicGoodView;
import com.android.gajipro.vm.i.IDynamicGoodViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicGoodViewModel extends BaseViewModel<IDynamicGoodView> implements IDynamicGoodViewModel {

    public DynamicGoodViewModel(IDynamicGoodView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> map = new HashMap<>();
        // The uid key is sent only when the stored UID is not blank, so a request without a login
        // carries just the page number.
        if (!StringUtils.isSpace(uid)) {
            map.put("uid", uid);
        }
        map.put("page", page);
        DynamicDataRepositiory.getGoodDynamicList(map).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<DynamicInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<DynamicInfo>> response) {
                List<DynamicMultipleItem> multipleItems = new ArrayList<>();
                // If data is null, the view still gets a success call, with an empty list.
                if (response.getData() != null) {
                    for (DynamicInfo info : response.getData()) {
                        // The image count becomes the item type given to DynamicMultipleItem, and
                        // null images count as 0, so a dynamic with three images gets type 3.
                        if (info.getImgs() == null) {
                            multipleItems.add(new DynamicMultipleItem(0, info));
                        } else {
                            multipleItems.add(new DynamicMultipleItem(info.getImgs().size(), info));
                        }
                    }
                }
                // isLoadMore is passed unchanged from the request into both the success and the
                // error callback.
                view.onNetResponseSuccess(multipleItems, isLoadMore);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                view.onResponseError(message, code, isLoadMore);
            }
        });
    }

    @Override
    public void setLike(DynamicInfo dynamicInfo, int posi) {
        DynamicDataRepositiory.setLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The like state and count are set locally, not read from the response, so 4 likes
                // becomes 5.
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

    @Override
    public void setUnLike(DynamicInfo dynamicInfo, int posi) {
        DynamicDataRepositiory.setUnLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // This mirrors setLike, so 5 likes drops to 4 and the like flag goes back to 0.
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
