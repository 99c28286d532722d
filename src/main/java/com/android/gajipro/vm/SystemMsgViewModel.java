/*
 * Loads one page of system messages and wraps each entry in a SystemMsgMultipleItem, so that each
 * item carries the message's own type as its item type. Both success and failure are reported to
 * the view with the caller's isLoadMore flag.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.bean.notice.SystemMsgInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.adapter.SystemMsgMultipleItem;
import com.android.gajipro.view.ISystemMsgView;
import com.android.gajipro.vm.i.ISystemMsgViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMsgViewModel extends BaseViewModel<ISystemMsgView> implements ISystemMsgViewModel {
    public SystemMsgViewModel(ISystemMsgView view) {
        super(view);
    }

    @Override
    public void requestNetData(int page, boolean isLoadMore) {
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        // The uid key is sent only when the stored id is not blank, so a request without a
        // logged-in id carries only the page number.
        if (!StringUtils.isSpace(uid)) {
            params.put("uid", uid);
        }
        params.put("page", page);
        UserDataRepositiory
                .getSystemMsg(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<SystemMsgInfo>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<SystemMsgInfo>> t) {
                        List<SystemMsgMultipleItem> list = new ArrayList<>();
                        // A null data field still produces an empty list, so on success the view
                        // always receives a non-null list.
                        if (t.getData() != null) {
                            for (SystemMsgInfo bean : t.getData()) {
                                list.add(new SystemMsgMultipleItem(bean.getType(), bean));
                            }
                        }
                        view.onNetResponseSuccess(list, isLoadMore);

                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.onResponseError(msg, code, isLoadMore);
                    }
                });
    }
}
