/*
 * Adds a reply by content and reply id, plus a delete dialog by review id and position.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface IReviewDatailViewModel extends IKQListViewModel {
    void replyOneReview(String content, String replyId);

    void showDeleteDialog(String reviewId, int position);
}
