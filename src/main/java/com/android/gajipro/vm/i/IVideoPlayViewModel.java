/*
 * Adds loading a video by id, posting a review to it, and a delete dialog taking a review id and
 * position.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IVideoPlayViewModel extends IKQListViewModel {
    void getVideoDatail(String videoId);

    void sendReview(String videoId, String content);

    void showDeleteDialog(String reviewId, int position);
}
