/*
 * A base view that gets the current user and per-key field updates. It must also supply a
 * FragmentManager, which an AppCompatActivity already provides under this name.
 */
package com.android.gajipro.view;

import androidx.fragment.app.FragmentManager;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IBaseView;

public interface IUserInfoView extends IBaseView {

    void currUser(UserInfo user);

    /** 修改成功后按 key（bg_image / head_icon / sex）刷新界面 */
    void updateUserInfo(String key, Object value);

    /** 由 AppCompatActivity 提供，用于弹出选择框 */
    FragmentManager getSupportFragmentManager();
}
