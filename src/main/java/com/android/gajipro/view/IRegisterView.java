/*
 * A base view with one callback, setState, for the code request.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IBaseView;

public interface IRegisterView extends IBaseView {

    /** 验证码已发送：开始倒计时 */
    void setState(boolean state);
}
