/*
 * Two callbacks for a password-reset page: code sent, and the reset outcome with its message.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IBaseView;

public interface IForGetPwdView extends IBaseView {

    /** 验证码已发送：开始倒计时 */
    void setState(boolean state);

    /** 重置密码的结果 */
    void forpwdState(boolean success, String message);
}
