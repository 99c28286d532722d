/*
 * A base view that receives one user object through currUser.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IBaseView;

public interface IPersonView extends IBaseView {

    void currUser(UserInfo user);
}
