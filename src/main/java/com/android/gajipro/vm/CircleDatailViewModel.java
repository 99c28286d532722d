package com.android.gajipro.vm;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.adapter.CricleDYMultipleItem;
import com.android.gajipro.view.ICircleDatailView;
import com.android.gajipro.vm.i.ICircleDatailViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子详情：圈子信息、圈子内的动态列表、加入/退出圈子、动态点赞
 */
public class CircleDatailViewModel extends BaseViewModel<ICircleDatailView> implements ICircleDatailViewModel {

    public CircleDatailViewModel(ICircleDatailView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        // The uid key is added only when the stored UID is non-blank, so a logged-out request
        // carries no uid rather than an empty one.
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> map = new HashMap<>();
        if (!StringUtils.isSpace(uid)) {
            map.put("uid", uid);
        }
        map.put("circle_id", view.getCircle_id());
        map.put("page", page);
        CircleDataRepositiory.getCircleDynamicList(map).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse<List<DynamicInfo>>>() {
            @Override
            protected void onSuccess(BaseResponse<List<DynamicInfo>> response) {
                List<CricleDYMultipleItem> multipleItems = new ArrayList<>();
                if (response.getData() != null) {
                    for (DynamicInfo info : response.getData()) {
                        // The first argument is the post's image count, 0 when imgs is null; a
                        // post with three images passes 3.
                        multipleItems.add(new CricleDYMultipleItem(info.getImgs() == null ? 0 : info.getImgs().size(), info));
                    }
                }
                // The response can arrive after the view is gone; the null check drops it then. A
                // null data list still reaches the view, as an empty list.
                if (view != null) {
                    view.onNetResponseSuccess(multipleItems, isLoadMore);
                }
            }

            @Override
            protected void onFailure(String message, int code) {
                // Base failure handling runs first; isLoadMore tells the view whether a refresh or
                // a load-more failed.
                super.onFailure(message, code);
                if (view != null) {
                    view.onResponseError(message, code, isLoadMore);
                }
            }
        });
    }

    @Override
    public void getCircleDatail(String circleId) {
        // Unlike the list request, the UID is passed even when it is empty.
        CircleDataRepositiory.getCircleDatail((String) SpUtils.get(context(), "UID", ""), circleId)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<CircleInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CircleInfo> response) {
                        if (view != null) {
                            view.setBeanValue(response.getData());
                        }
                    }

                    @Override
                    protected void onFailure(String message, int code) {
                        super.onFailure(message, code);
                        if (view != null) {
                            view.showSnackErrorMessage(message);
                        }
                    }
                });
    }

    @Override
    public void joinCircle(CircleInfo bean) {
        // A null bean sends nothing and leaves the view untouched.
        if (bean == null) {
            return;
        }
        CircleDataRepositiory.joinCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The bean changes only after the server accepts the join, so join state
                        // and count never run ahead of it; join_num 10 becomes 11.
                        bean.setIs_join(1);
                        bean.setJoin_num(bean.getJoin_num() + 1);
                        if (view != null) {
                            view.setBeanValue(bean);
                        }
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        if (view != null) {
                            view.showSnackWarningMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void exitCircle(CircleInfo bean) {
        if (bean == null) {
            return;
        }
        CircleDataRepositiory.exitCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        bean.setIs_join(0);
                        // Clamped at zero: a join_num of 0 stays 0 instead of becoming -1.
                        bean.setJoin_num(Math.max(0, bean.getJoin_num() - 1));
                        if (view != null) {
                            view.setBeanValue(bean);
                        }
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        if (view != null) {
                            view.showSnackWarningMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void setLike(DynamicInfo dynamicInfo, int posi) {
        DynamicDataRepositiory.setLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                // dynamicInfo is changed in place, then only row posi is redrawn.
                dynamicInfo.setIslike(1);
                dynamicInfo.setLikes(dynamicInfo.getLikes() + 1);
                if (view != null) {
                    view.changeDynamic(dynamicInfo, posi);
                }
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                if (view != null) {
                    view.showSnackErrorMessage(message);
                }
            }
        });
    }

    @Override
    public void setUnLike(DynamicInfo dynamicInfo, int posi) {
        DynamicDataRepositiory.setUnLike((String) SpUtils.get(context(), "UID", ""), dynamicInfo.getId()).compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                dynamicInfo.setIslike(0);
                dynamicInfo.setLikes(dynamicInfo.getLikes() - 1);
                if (view != null) {
                    view.changeDynamic(dynamicInfo, posi);
                }
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                if (view != null) {
                    view.showSnackErrorMessage(message);
                }
            }
        });
    }
}
