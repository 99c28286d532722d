/*
 * Extends the list-view contract for one comment of one post, named by getReview_id() and
 * getDynamic_id(). It adds callbacks for the comment, new replies and deletions.
 */
package com.android.gajipro.view;

import androidx.fragment.app.FragmentManager;
import com.android.baselibrary.bean.dynamic.DynamicReply;
import com.android.baselibrary.bean.dynamic.DynamicRview;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IReviewDatailView<T> extends IKQListView<T> {

    String getReview_id();

    String getDynamic_id();

    /** 弹出删除确认框用 */
    FragmentManager getManager();

    /** 评论详情返回 */
    void returnReview(DynamicRview bean);

    /** 回复成功 */
    void repleySuffss(DynamicReply data);

    /** 删除第 position 条回复 */
    void deleteReview(int position);
}
