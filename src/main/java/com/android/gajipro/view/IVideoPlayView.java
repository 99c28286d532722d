/*
 * Extends the list-view contract for one video, named by getVideo_id(). It adds callbacks for its
 * details and for adding or deleting comments, and a FragmentManager for the delete dialog.
 */
package com.android.gajipro.view;

import androidx.fragment.app.FragmentManager;
import com.android.baselibrary.bean.home.VideoComment;
import com.android.baselibrary.bean.home.VideoPlay;
import com.android.baselibrary.viewmodel.IKQListView;

public interface IVideoPlayView<T> extends IKQListView<T> {

    String getVideo_id();

    /** 弹出删除确认框用 */
    FragmentManager getManager();

    /** 视频详情返回 */
    void getVideoDatail(VideoPlay data);

    /** 评论成功 */
    void reviewVideo(VideoComment data);

    /** 删除第 position 条评论 */
    void deleteReview(int position);
}
