package com.android.gajipro.vm;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.circle.CircleType;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.ICircleLinkView;
import com.android.gajipro.vm.i.ICircleLinkViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门圈子：左侧分类，右侧分类下的圈子，可加入/退出
 */
public class CircleLinkViewModel extends BaseViewModel<ICircleLinkView> implements ICircleLinkViewModel {

    public CircleLinkViewModel(ICircleLinkView view) {
        super(view);
    }

    @Override
    public void getCircleType() {
        CircleDataRepositiory.getCircleTypeList()
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<CircleType>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CircleType>> response) {
                        List<CircleType> list = response.getData() == null ? new ArrayList<>() : response.getData();
                        // 界面只在点击时才选中分类：默认选中第一个并加载它的圈子
                        if (!list.isEmpty()) {
                            list.get(0).setIscheck(true);
                        }
                        if (view != null) {
                            view.returnType(list);
                        }
                        if (!list.isEmpty()) {
                            getCircleList(list.get(0).getId());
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
    public void getCircleList(String circleType) {
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isSpace(uid)) {
            params.put("uid", uid);
        }
        params.put("cate_id", circleType);
        params.put("page", "1");
        CircleDataRepositiory.getCircleList(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<CircleInfo>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CircleInfo>> response) {
                        if (view != null) {
                            view.returncircleList(response.getData() == null ? new ArrayList<>() : response.getData());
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
    public void joinCircle(CircleInfo bean, int index) {
        CircleDataRepositiory.joinCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        bean.setIs_join(1);
                        bean.setJoin_num(bean.getJoin_num() + 1);
                        if (view != null) {
                            view.changeData(bean, index);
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
    public void exitCircle(CircleInfo bean, int index) {
        CircleDataRepositiory.exitCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        bean.setIs_join(0);
                        bean.setJoin_num(Math.max(0, bean.getJoin_num() - 1));
                        if (view != null) {
                            view.changeData(bean, index);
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
}
