/*
 * Backs a video playback screen: video details, a paged comment list, posting a comment and
 * deleting one through a bottom dialog. Every request builds a map holding uid when one is stored,
 * plus a video or review id. Each then goes through DynamicDataRepositiory, the
 * RxSchedulers.io_main() transformer and a BaseSubscribeForV2 subscriber. Only the comment list
 * uses the view's paging callbacks. Posting returns the new comment through reviewVideo, and
 * deletion returns the list position through deleteReview, so the view can update its list without
 * reloading it.
 */
package com.android.gajipro.vm

import com.android.baselibrary.bean.home.VideoComment
import com.android.baselibrary.bean.home.VideoPlay
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.baselibrary.widget.CommonBottonDialog
import com.android.gajipro.view.IVideoPlayView
import com.android.gajipro.vm.i.IVideoPlayViewModel

class VideoPlayViewModel(view: IVideoPlayView<VideoComment>) :
        BaseViewModel<IVideoPlayView<VideoComment>>(view), IVideoPlayViewModel {

    /**
     * Blank content is rejected before any request is made, with a warning instead of an error.
     */
    override fun sendReview(videoId: String?, content: String) {
        if (StringUtils.isSpace(content)) {
            view.showSnackWarningMessage("请输入评论内容~~")
            return
        }
        val uid: String =
                SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) {
            map["uid"] = uid
        }
        // videoId must not be null, because the !! throws before the request is built.
        map["video_id"] = videoId!!
        map["content"] = content

        DynamicDataRepositiory.reviewVideo(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<VideoComment>>() {
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }

                    override fun onSuccess(data: BaseResponse<VideoComment>) {
                        // The comment object from the server is passed to the view, which can
                        // insert it directly.
                        view.reviewVideo(data.data)
                    }
                })
    }


    /**
     * This uses the same optional-uid map as the other calls, and its failures show as an error
     * message.
     */
    override fun getVideoDatail(videoId: String?) {
        val uid: String =
                SpUtils.get(context(), "UID", "") as String
            val map = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) {
            map["uid"] = uid
        }
        map["video_id"] = videoId!!
        DynamicDataRepositiory.getVideoDatail(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<VideoPlay>>() {
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }

                    override fun onSuccess(data: BaseResponse<VideoPlay>) {
                        view.getVideoDatail(data.data)
                    }
                })
    }

    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
        val uid: String =
                SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) {
            map["uid"] = uid
        }
        // The video id comes from the view rather than a parameter, so it must be set before the
        // list is paged.
        map["video_id"] = view.getVideo_id()!!
        // The page number is sent unchanged, so the view decides which page comes next.
        map["page"] = pages

        DynamicDataRepositiory.getVideoReview(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<List<VideoComment>>>() {
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        // Failures go to the paging error callback with isLoadMore, so the view
                        // knows whether a first load or an appended page failed.
                        view.onResponseError(message, code, isLoadMore)
                    }

                    override fun onSuccess(data: BaseResponse<List<VideoComment>>) {
                        view.onNetResponseSuccess(data.data, isLoadMore)
                    }
                })
    }

    /**
     * position is captured when the dialog opens and is used later to remove that row once the
     * server confirms the deletion.
     */
    override fun showDeleteDialog(reviewId: String?, position: Int) {
        // Only item 1 (delete) and item 3 (cancel) get text, and the dialog is shown through
        // view.getManager().
        val dialog = CommonBottonDialog.newInstance()
        dialog.setItem1Text("删除评论")
        dialog.setItem3Text("取消")
        dialog.setOnItemClickListener(object : CommonBottonDialog.OnItemClickListener {
            // The delete request is sent only after the user picks item 1. Cancelling sends
            // nothing.
            override fun onItem1Click() {
                val uid: String =
                        SpUtils.get(context(), "UID", "") as String
                        val map = HashMap<String, Any>()
                if (!StringUtils.isSpace(uid)) {
                    map["uid"] = uid
                }
                // reviewId must not be null at click time, or the !! throws before the request is
                // made.
                map["review_id"] = reviewId!!
                DynamicDataRepositiory.deleteVideoReview(map)
                        .compose(RxSchedulers.io_main())
                        .subscribe(object : BaseSubscribeForV2<BaseResponse<Any>>() {
                            override fun onFailure(message: String, code: Int) {
                                super.onFailure(message, code)
                                view.showSnackErrorMessage(message)
                            }

                            override fun onSuccess(data: BaseResponse<Any>) {
                                // The row is removed only after the server accepts the deletion.
                                // On failure the list is left unchanged.
                                view.deleteReview(position)
                            }
                        })
            }

            // Items 2 and 3 do nothing here beyond the dialog's own handling.
            override fun onItem2Click() {
            }

            override fun onItem3Click() {
            }
        }).show(view.getManager(), "tag")
    }
}
