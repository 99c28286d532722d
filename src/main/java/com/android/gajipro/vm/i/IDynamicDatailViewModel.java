/*
 * Extends IKQListViewModel with actions on a DynamicInfo, UserInfo, review content or
 * DynamicRview; every method returns void, so results reach callers only through whatever the
 * implementation updates.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.dynamic.DynamicRview;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IDynamicDatailViewModel extends IKQListViewModel {

    void getDynamicDatail();

    void sendReview(String content);

    void followUser(UserInfo userInfo);

    void exitfollow(UserInfo userInfo);

    void setLike(DynamicInfo dynamicInfo);

    void setUnLike(DynamicInfo dynamicInfo);

    void showDeleteDialog(String reviewId, int position);

    /**
     * Unlike sendReview, this reply names its target DynamicRview and carries an int position with
     * it.
     */
    void replyOneReview(String content, DynamicRview dynamicRview, int position);
}
