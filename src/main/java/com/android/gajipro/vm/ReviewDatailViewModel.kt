/*
 * Backs the screen that shows one review with its replies: it loads reply pages, posts a reply to
 * the review and deletes a review through a bottom dialog. Each request builds a map, adds uid
 * only when the stored value is not blank, runs through DynamicDataRepositiory with
 * RxSchedulers.io_main and hands the result back to the view. The review and post ids are read
 * from the view at call time, so the view must supply them before these methods run.
 */
package com.android.gajipro.vm

import com.android.baselibrary.bean.dynamic.DynamicReply
import com.android.baselibrary.bean.dynamic.DynamicRview
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.baselibrary.widget.CommonBottonDialog
import com.android.gajipro.view.IReviewDatailView
import com.android.gajipro.vm.i.IReviewDatailViewModel

class ReviewDatailViewModel(view: IReviewDatailView<DynamicReply>) : BaseViewModel<IReviewDatailView<DynamicReply>>(view),IReviewDatailViewModel{
    /**
     * Shows a dialog whose first item deletes the review; position is handed back to
     * view.deleteReview only after the server confirms, and the second and third items run no
     * code.
     */
    override fun showDeleteDialog(reviewId: String?, position: Int) {
        val commonBottonDialog = CommonBottonDialog.newInstance()
        commonBottonDialog.setItem1Text("删除评论")
        commonBottonDialog.setItem3Text("取消")
        commonBottonDialog.setOnItemClickListener(object : CommonBottonDialog.OnItemClickListener {
            override fun onItem1Click() { //删除评论
                val uid = SpUtils.get(context(), "UID", "") as String
                val map = HashMap<String, Any>()
                if (!StringUtils.isSpace(uid)) map["uid"] = uid
                // reviewId must be non-null when the item is tapped, because !! throws otherwise.
                map["review_id"] = reviewId!!
                DynamicDataRepositiory.deleteDynamicReview(map)
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : BaseSubscribeForV2<BaseResponse<Any>>(){
                        override fun onFailure(message: String, code: Int) {
                            super.onFailure(message, code)
                            view.showSnackErrorMessage(message)
                        }

                        override fun onSuccess(t: BaseResponse<Any>) {
                            view.deleteReview(position)
                        }

                    })

            }

            override fun onItem2Click() {
            }

            override fun onItem3Click() {
            }
        }).show(view.getManager(), "tag")
    }

    /**
     * Requests one page of replies for the view's review id; isLoadMore is passed through to both
     * success and failure so the view can tell a first load from an appended page.
     */
    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
        val uid = SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) map["uid"] = uid
        map["page"] = pages
        map["review_id"] = view.getReview_id()
        DynamicDataRepositiory.getReplyList(map)
            .compose(RxSchedulers.io_main())
            .subscribe(object : BaseSubscribeForV2<BaseResponse<DynamicRview>>(){
                override fun onSuccess(t: BaseResponse<DynamicRview>) {
                    if (view!=null){
                        // The whole review record goes to returnReview first, then its reply_list
                        // alone is passed on as the page data.
                        view.returnReview(t.data)
                    }
                    view.onNetResponseSuccess(t.data.reply_list, isLoadMore)
                }

                override fun onFailure(message: String, code: Int) {
                    super.onFailure(message, code)
                    view.onResponseError(message, code, isLoadMore)
                }
            })
    }

    override fun replyOneReview(content: String, replyId: String) {
        // Blank content shows a warning and no request is sent.
        if (StringUtils.isSpace(content)){
            if (view!=null){
                view.showSnackWarningMessage("还是说点什么吧～")
            }
            return
        }
        val uid = SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) map["uid"] = uid
        map["content"] = content
        // Both ids come from the view and must be non-null; replyId names the reply being
        // answered.
        map["dynamic_id"] = view.getDynamic_id()!!
        map["reply_id"] = replyId
        map["review_id"] = view.getReview_id()!!
        DynamicDataRepositiory.replyDynamicReview(map)
            .compose(RxSchedulers.io_main())
            .subscribe(object : BaseSubscribeForV2<BaseResponse<DynamicReply>>(){
                override fun onFailure(message: String, code: Int) {
                    super.onFailure(message, code)
                    if (view!=null){
                        view.showSnackErrorMessage(message)
                    }
                }

                override fun onSuccess(t: BaseResponse<DynamicReply>) {
                    if(view!=null){
                        // The reply created by the server is handed to the view.
                        view.repleySuffss(t.data)
                    }
                }

            })
    }
}
