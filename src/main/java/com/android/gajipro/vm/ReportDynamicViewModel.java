/*
 * Submits a report on a dynamic with the stored "UID", the dynamic id and the user's text. On
 * success it shows a toast and finishes ReportDynamicActivity.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.ToastUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.ui.activity.ReportDynamicActivity;
import com.android.gajipro.view.IReportDynamicView;
import com.android.gajipro.vm.i.IReportDynamicViewModel;

public class ReportDynamicViewModel extends BaseViewModel<IReportDynamicView> implements IReportDynamicViewModel {

    public ReportDynamicViewModel(IReportDynamicView view) {
        super(view);
    }

    @Override
    public void reportDynamic(String dynamic_id, String content) {
        // content is sent as given; this method does no blank or length check on it.
        UserDataRepositiory.reportDynamic((String) SpUtils.get(context(), "UID", ""), dynamic_id, content)
                .compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse t) {
                ToastUtils.showLongToast("提交成功，我们会尽快审核");
                BaseApplication.Companion.finishActivity(ReportDynamicActivity.class);
            }

            @Override
            protected void onFailure(String message, int code) {
                super.onFailure(message, code);
                // On failure the activity stays open and the message appears as a warning snack,
                // so the user can submit again.
                view.showSnackWarningMessage(message);
            }
        });
    }
}
