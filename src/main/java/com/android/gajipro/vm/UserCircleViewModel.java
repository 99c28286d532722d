/*
 * Lists the circles of the user whose id the view supplies, and lets the current user join or
 * leave a circle from that list. The listing builds a parameter map with the optional viewer uid
 * and the target user_id, and passes the page separately to CircleDataRepositiory. Join and leave
 * send the stored "UID" together with the circle id. After a successful join or leave, the passed
 * CircleInfo is updated in place and handed back to the view with its row position, without
 * refetching the list.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IUserCircleView;
import com.android.gajipro.vm.i.IUserCircleViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCircleViewModel extends BaseViewModel<IUserCircleView> implements IUserCircleViewModel {
    public UserCircleViewModel(IUserCircleView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        // The viewer uid is optional and is omitted when blank, while user_id always names the
        // profile being browsed.
        if (!StringUtils.isSpace(uid)) {
            params.put("uid", uid);
        }
        params.put("user_id", view.getUser_id());
        // page is passed as a separate argument rather than inside the parameter map.
        CircleDataRepositiory.getUserCircle(params, page)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<CircleInfo>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<CircleInfo>> t) {
                        // The data goes to the view exactly as returned, without wrapping or a
                        // null check.
                        view.onNetResponseSuccess(t.getData(), isLoadMore);

                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.onResponseError(msg, code, isLoadMore);
                    }
                });
    }

    @Override
    public void exitCircle(CircleInfo bean, int position) {
        CircleDataRepositiory.exitCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Membership and the member count are adjusted locally, and only after
                        // success. For example, a circle showing 12 members drops to 11.
                        bean.setIs_join(0);
                        bean.setJoin_num(bean.getJoin_num() - 1);
                        view.changeData(bean, position);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackWarningMessage(msg);
                    }
                });
    }

    @Override
    public void joinCircle(CircleInfo bean, int position) {
        CircleDataRepositiory.joinCircle((String) SpUtils.get(context(), "UID", ""), bean.getCircle_id())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Joining is the inverse: is_join becomes 1 and a count of 12 rises to 13.
                        bean.setIs_join(1);
                        bean.setJoin_num(bean.getJoin_num() + 1);
                        view.changeData(bean, position);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackWarningMessage(msg);
                    }
                });
    }
}
