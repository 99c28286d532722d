/*
 * Adds join and exit calls to the category and circle loading it inherits from
 * CircleMoreViewModel. Each call sends the UID from shared preferences and the circle id. On
 * success it edits the same CircleInfo in place, is_join and join_num, and hands it with its row
 * index to the view's changeData. A failure shows the server message as a warning.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.view.ICircleLinkView;
import com.android.gajipro.vm.i.ICircleLinkViewModel;

/**
 * 热门圈子：分类和圈子同选择圈子页，另可加入/退出
 */
public class CircleLinkViewModel extends CircleMoreViewModel implements ICircleLinkViewModel {

    public CircleLinkViewModel(ICircleLinkView view) {
        super(view);
    }

    @Override
    public void joinCircle(CircleInfo bean, int index) {
        // When no UID is stored, an empty string is sent as the user id.
        CircleDataRepositiory.joinCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The bean passed in is the object changed, so any list holding it already
                        // has the new state when changeData redraws the row.
                        bean.setIs_join(1);
                        bean.setJoin_num(bean.getJoin_num() + 1);
                        if (view != null) {
                            ((ICircleLinkView) view).changeData(bean, index);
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
                        // Clamped at 0 so the count never goes negative: 5 becomes 4, and 0 stays
                        // 0.
                        bean.setJoin_num(Math.max(0, bean.getJoin_num() - 1));
                        if (view != null) {
                            ((ICircleLinkView) view).changeData(bean, index);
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
