/*
 * Backs the notice screen with two separate requests: a paged message list and an unread count.
 * Both read the stored UID and leave out the uid key when it is blank. The message list becomes
 * one row per message, typed by the message's own type, and goes to the view with isLoadMore. The
 * unread count reaches the view only when the reply contains a num value.
 */
package com.android.gajipro.vm

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.baselibrary.bean.user.MessageInfo
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.gajipro.adapter.NoticeMsgMultipleItem
import com.android.gajipro.view.INoticeFragmentView
import com.android.gajipro.vm.i.INoticeFragmentViewModel

class NoticeFragmentViewModel(view: INoticeFragmentView<NoticeMsgMultipleItem>) : BaseViewModel<INoticeFragmentView<NoticeMsgMultipleItem>>(view), INoticeFragmentViewModel {
    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
        val uid = SpUtils.get(context(), "UID", "") as String
        val params = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) {
            params["uid"] = uid
        }
        // The page number is sent on every request, whether or not a uid was added.
        params["page"] = pages
        UserDataRepositiory.getMyNotice(params).compose(RxSchedulers.io_main<BaseResponse<List<MessageInfo>>>())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<List<MessageInfo>>>() {
                    override fun onSuccess(data: BaseResponse<List<MessageInfo>>) {
                        val items = ArrayList<NoticeMsgMultipleItem>()
                        // A null list leaves items empty, and the view still gets a success call
                        // with it.
                        if (data.data != null){
                            for (message in data.data) {
                                // The message's type becomes the row's type key, giving one row
                                // per message in the order the reply lists them.
                                items.add(NoticeMsgMultipleItem(message.type, message))
                            }
                        }
                        view.onNetResponseSuccess(items, isLoadMore)
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        // The base handler runs first, and then the view gets the error with the
                        // same isLoadMore flag.
                        view.onResponseError(message, code, isLoadMore)
                    }

                })
    }

    override fun getUnReadMsg() {
        val uid = SpUtils.get(context(), "UID", "") as String
        val params = HashMap<String, Any>()
        if (!StringUtils.isSpace(uid)) {
            params["uid"] = uid
        }
        UserDataRepositiory.getUnReadMsg(params).compose(RxSchedulers.io_main<BaseResponse<Any>>())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<Any>>(){
                    override fun onSuccess(data: BaseResponse<Any>) {
                        if (data.data != null){
                            // data.data is typed Any, so fastjson converts it into a JSONObject to
                            // read num. The cast throws if the converted value is not an object,
                            // for example an array.
                            val jsonObject = JSON.toJSON(data.data) as JSONObject
                            // When the reply has no num, the view is not called at all.
                            if (jsonObject.getInteger("num") != null){
                                view.returnUnReadNum(jsonObject.getInteger("num"))
                            }
                        }
                    }

                    // Unlike requestNetData, a failed unread-count request is not passed on to the
                    // view; only the base handler runs.
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                    }

                })
    }
}
