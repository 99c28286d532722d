/*
 * Submits a single profile field change for the current user and, on success, returns the new
 * value to the screen that opened UpdataInfoActitvty. The caller supplies the key and value, and
 * the request adds the id stored under "UID". On completion the code sets an OK result carrying
 * the value under "parms", then finishes that activity.
 */
package com.android.gajipro.vm;

import android.app.Activity;
import android.content.Intent;

import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.utils.ToastUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.ui.activity.UpdataInfoActitvty;
import com.android.gajipro.view.IUpdataInfoView;
import com.android.gajipro.vm.i.IUpdataInfoViewModel;

import java.util.HashMap;
import java.util.Map;

public class UpdataInfoViewModel extends BaseViewModel<IUpdataInfoView> implements IUpdataInfoViewModel {
    public UpdataInfoViewModel(IUpdataInfoView view) {
        super(view);
    }


    @Override
    public void updataUserInfo(String key, Object value) {
        // value must be non-null, because its string form is checked. A blank value stops here
        // with a toast and sends nothing.
        if (StringUtils.isSpace(value.toString())) {
            ToastUtils.showShortToast("请输入修改的参数~~");
            return;
        }
        String uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        // uid is put after the caller's pair, so a caller key of "uid" would be replaced by the
        // stored id.
        params.put("uid", uid);
        UserDataRepositiory
                .updateInfo(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        ToastUtils.showLongToast("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("parms", value.toString());
                        // The result must be set before the activity finishes; otherwise the
                        // caller would not receive RESULT_OK and the new value.
                        view.context().setResult(Activity.RESULT_OK, intent);
                        BaseApplication.Companion.finishActivity(UpdataInfoActitvty.class);

                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                        view.showSnackWarningMessage(msg);
                    }
                });
    }
}
