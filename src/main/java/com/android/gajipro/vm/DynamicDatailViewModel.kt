/*
 * Drives the detail screen for one dynamic post. Each public method reads the stored UID, builds a
 * request map or argument list, calls a repository, and routes the result back through the view
 * interface. Every request is composed with RxSchedulers.io_main() and subscribed with a
 * BaseSubscribeForV2 whose onFailure calls super before reporting to the view. The comment list,
 * comment, detail and reply requests take the post id from view.dynamic_id, so the view must hold
 * it before those calls. Success handlers for reply, follow and like change the passed-in objects
 * in place before handing them back, so the caller's instances carry the new state.
 */
package com.android.gajipro.vm

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.bean.dynamic.DynamicReply
import com.android.baselibrary.bean.dynamic.DynamicRview
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils.isSpace
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.baselibrary.widget.CommonBottonDialog
import com.android.gajipro.view.IDynamicDatailView
import com.android.gajipro.vm.i.IDynamicDatailViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 *@Description: 动态详情
 */
class DynamicDatailViewModel(view: IDynamicDatailView<DynamicRview>) :
        BaseViewModel<IDynamicDatailView<DynamicRview>>(view), IDynamicDatailViewModel {

    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
        // A missing UID reads as the empty string, and the uid key is added only when isSpace
        // rejects the value. A request without a usable UID therefore goes out with no uid key at
        // all, not with a blank one.
        val uid = SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!isSpace(uid)) {
            map["uid"] = uid
        }
        // pages goes into the map unchanged, so the page numbering is whatever the caller passes.
        map["page"] = pages
        map["dynamic_id"] = view.dynamic_id


        // Both callbacks capture the same isLoadMore flag and forward it untouched, so one handler
        // serves first loads and later pages. data.data is passed on without a null check.
        DynamicDataRepositiory.getDynamicReviews(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<List<DynamicRview>>>() {

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.onResponseError(message, code, isLoadMore)
                    }


                    override fun onSuccess(data: BaseResponse<List<DynamicRview>>) {
                        view.onNetResponseSuccess(data.data, isLoadMore)
                    }
                })
    }

    //发送动态普通评论
    override fun sendReview(content: String) {
        // Content that isSpace treats as blank ends here with a warning, so no request is made.
        if (isSpace(content)) {
            view.showSnackWarningMessage("还是说点什么吧～")
            return
        }
        val uid = SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!isSpace(uid)) {
            map["uid"] = uid
        }
        map["content"] = content
        map["dynamic_id"] = view.dynamic_id

        DynamicDataRepositiory.sendDynameReview(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<DynamicRview>>() {
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }

                    override fun onSuccess(data: BaseResponse<DynamicRview>) {
                        // The new comment is handed over with a fixed position 0. Reply and delete
                        // instead pass the caller's position.
                        view.reviewSuffdul(data.data, 0)
                    }
                })

    }

    //获取动态详情
    override fun getDynamicDatail() {
        val uid = SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!isSpace(uid)) {
            map["uid"] = uid
        }

        map["dynamic_id"] = view.dynamic_id

        DynamicDataRepositiory.getDynamicDatatil(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<DynamicInfo>>() {
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                        // The message is shown for every failure. Only code 1606 also calls
                        // dynamic_delete on the view; other codes just show the message.
                        if(code==1606){
                            view.dynamic_delete()
                        }
                    }

                    override fun onSuccess(data: BaseResponse<DynamicInfo>) {
                        view.getDynamicBean(data.data)
                    }
                })
    }

    /**
     * 修改URL的参数（在加载图片的地方修改）
     * @param imgs 图片路径列表，加载完成后对应项追加宽高参数
     * @param index 要修改的图片下标
     */
    private fun changeUrlParms(imgs: MutableList<String>, index: Int) {
        // The image is fetched from a fixed host prefix plus the stored path, only to learn its
        // size. The list entry itself is rewritten from the bare path, without the prefix.
        var url = StringBuffer().append("https://files.example").append(imgs[index])
        //加载图片以获取宽高
        Glide.with(view.context()).asBitmap().load(url.toString())
                .into(object : SimpleTarget<Bitmap>() {
                    // This runs later, after Glide has decoded the bitmap, so imgs[index] changes
                    // asynchronously. A caller reading the list right after changeUrlParms returns
                    // still sees the old value.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val w = resource.width
                        val h = resource.height

                        // Example: a path /p/a.jpg decoded at 640x480 becomes
                        // /p/a.jpg?w=640&h=480.
                        url = StringBuffer().append(imgs[index])
                                .append("?w=$w&h=$h")

                        imgs[index] = url.toString()
                    }

                    // On failure the list entry is left as it was; only the superclass handler
                    // runs.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                    }


                })
    }
    /**
     * 获取url参数Map
     */

    fun getUrlList(url: String): Map<String, String> {
        // indexOf returns -1 when there is no '?', so the +1 makes the substring start at 0. In
        // that case the whole string is parsed as parameters.
        val urlStart = url.substring(url.indexOf('?') + 1)
        val params = urlStart.split("&".toRegex()).toTypedArray()
        val map = HashMap<String, String>()
        for (param in params) {
            val paramArray = param.split("=".toRegex()).toTypedArray()
            // Every piece must contain '='. Only the text between the first and second '=' is
            // kept, and a repeated key keeps its last value. Example: a.jpg?w=640&h=480 yields w
            // to 640 and h to 480.
            map[paramArray[0]] = paramArray[1]
        }
        return map
    }


    //回复评论
    @SuppressLint("CheckResult")
    override fun replyOneReview(content: String, dynamicRview: DynamicRview, posi: Int) {
        if (isSpace(content)) {
            view.showSnackWarningMessage("还是说点什么吧～")
            return
        }

        val uid = SpUtils.get(context(), "UID", "") as String
        val map = HashMap<String, Any>()
        if (!isSpace(uid)) {
            map["uid"] = uid
        }
        map["content"] = content
        map["dynamic_id"] = view.dynamic_id
        // review_id ties the reply to the comment being answered, while dynamic_id still names the
        // post.
        map["review_id"] = dynamicRview.id


        DynamicDataRepositiory.replyDynamicReview(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<DynamicReply>>() {
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }

                    override fun onSuccess(data: BaseResponse<DynamicReply>) {
                        // The reply is appended to the caller's DynamicRview, and reply_list is
                        // created on the first reply. That same object goes back to the view
                        // together with posi.
                        if (dynamicRview.reply_list == null) {
                            dynamicRview.reply_list = ArrayList()
                        }
                        dynamicRview.reply_list.add(data.data)
                        view.replySuccful(dynamicRview, posi)
                    }
                })
    }

    override fun showDeleteDialog(reviewId: String?, position: Int) {
        // Only item 1 acts: its click sends the delete request. The handlers for items 2 and 3 are
        // empty.
        val dialog = CommonBottonDialog.newInstance()
        dialog.setItem1Text("删除评论")
        dialog.setItem3Text("取消")
        dialog.setOnItemClickListener(object : CommonBottonDialog.OnItemClickListener {
                    override fun onItem1Click() {
                        val uid = SpUtils.get(context(), "UID", "") as String
                        val map = HashMap<String, Any>()
                        if (!isSpace(uid)) {
                            map["uid"] = uid
                        }
                        // reviewId is nullable but asserted with !! inside the click handler. A
                        // null id therefore throws when the user picks the first item, not when
                        // the dialog is built.
                        map["review_id"] = reviewId!!

                        DynamicDataRepositiory.deleteDynamicReview(map)
                                .compose(RxSchedulers.io_main())
                                .subscribe(object : BaseSubscribeForV2<BaseResponse<Any>>() {
                                    override fun onFailure(message: String, code: Int) {
                                        super.onFailure(message, code)
                                        view.showSnackErrorMessage(message)
                                    }

                                    override fun onSuccess(data: BaseResponse<Any>) {
                                        // The removal is reported by the position captured when
                                        // the dialog was opened; the review is not looked up again
                                        // by id.
                                        view.deleteReview(position)
                                    }
                                })
                    }

                    override fun onItem2Click() {

                    }

                    override fun onItem3Click() {
                    }
                })
                .show(view.manager, "tag")
    }


    override fun followUser(userInfo: UserInfo) {
        val uid = SpUtils.get(context(), "UID", "") as String
        // Unlike the map-based calls, uid is passed straight through without the isSpace check,
        // together with the target's user_id.
        UserDataRepositiory.followUser(uid, userInfo.user_id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<*>?>() {

                    override fun onSuccess(data: BaseResponse<*>?) {
                        // isfollow is set to 1 on the caller's UserInfo before changeUser, so the
                        // view receives the updated object.
                        userInfo.isfollow = 1
                        view.showSnackSuccessMessage("关注成功")
                        view.changeUser(userInfo)
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)

                    }

                })
    }

    override fun exitfollow(userInfo: UserInfo) {
        val uid = SpUtils.get(context(), "UID", "") as String
        UserDataRepositiory.exitwUser(uid, userInfo.user_id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<*>?>() {

                    override fun onSuccess(data: BaseResponse<*>?) {
                        // Unfollow sets isfollow back to 0 and, unlike followUser, shows no
                        // success message.
                        userInfo.isfollow = 0
                        view.changeUser(userInfo)
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)

                    }

                })
    }

    override fun setLike(dynamicInfo: DynamicInfo) {
        val uid = SpUtils.get(context(), "UID", "") as String
        DynamicDataRepositiory.setLike(uid, dynamicInfo.id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<*>?>() {

                    override fun onSuccess(data: BaseResponse<*>?) {
                        // The like state and count are updated locally instead of reloading the
                        // post. For example, likes goes from 5 to 6 and islike becomes 1.
                        dynamicInfo.islike = 1
                        dynamicInfo.likes = dynamicInfo.likes + 1
                        view.likeStatue(dynamicInfo)
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)

                    }

                })
    }

    override fun setUnLike(dynamicInfo: DynamicInfo) {
        val uid = SpUtils.get(context(), "UID", "") as String
        DynamicDataRepositiory.setUnLike(uid, dynamicInfo.id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<*>?>() {

                    override fun onSuccess(data: BaseResponse<*>?) {
                        // Reverses setLike locally: islike becomes 0 and likes drops by one, so 6
                        // returns to 5.
                        dynamicInfo.islike =0
                        dynamicInfo.likes = dynamicInfo.likes - 1
                        view.likeStatue(dynamicInfo)

                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)

                    }

                })
    }


}
