/*
 * Extends the list-view contract for one dynamic post, named by getDynamic_id(). It adds callbacks
 * for the post, comments, replies, deletion, and follow and like changes.
 */
package com.android.gajipro.view;

import androidx.fragment.app.FragmentManager;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.dynamic.DynamicRview;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IDynamicDatailView<T> extends IKQListView<T> {

    String getDynamic_id();

    /** 弹出删除确认框用 */
    FragmentManager getManager();

    /** 动态详情返回 */
    void getDynamicBean(DynamicInfo info);

    /** 动态已被删除（code 1606） */
    void dynamic_delete();

    /** 评论成功 */
    void reviewSuffdul(DynamicRview data, int position);

    /** 删除第 position 条评论 */
    void deleteReview(int position);

    /** 关注/取消关注作者后 */
    void changeUser(UserInfo userInfo);

    /** 回复某条评论成功 */
    void replySuccful(DynamicRview dynamicRview, int position);

    /** 点赞状态变化 */
    void likeStatue(DynamicInfo dynamicInfo);
}
