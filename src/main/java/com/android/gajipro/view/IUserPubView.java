/*
 * Extends the list-view contract with the id of the user whose posts are listed, plus a per-row
 * post update.
 */
package com.android.gajipro.view;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IUserPubView<T> extends IKQListView<T> {

    /** 查看谁发布的动态 */
    String getUser_id();

    void changeDynamic(DynamicInfo dynamicInfo, int position);
}
