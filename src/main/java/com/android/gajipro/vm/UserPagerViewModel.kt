/*
 * Loads a user's profile and follows or unfollows that user. Each call first reads the signed-in
 * user's id from SpUtils under "UID". Every request goes through UserDataRepositiory, the
 * RxSchedulers.io_main() transformer and a BaseSubscribeForV2 subscriber. Follow and unfollow do
 * not fetch the profile again. On success they set isfollow on the object they were given and push
 * it back through view.getUserInfo, so the view renders fetches and toggles through one callback.
 */
package com.android.gajipro.vm

import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.gajipro.view.IUserPagerView
import com.android.gajipro.vm.i.IUserPagerViewModel

class UserPagerViewModel(view: IUserPagerView) :
        BaseViewModel<IUserPagerView>(view), IUserPagerViewModel {
    override fun getUserInfo(userId: String) {
        // An empty string is the default when no UID is stored.
        val uid: String =
                SpUtils.get(context(), "UID", "") as String
        val map: HashMap<String, Any> = HashMap()
        // uid is added only when it is not blank, so a viewer who is not signed in still fetches
        // the profile with just user_id.
        if (!StringUtils.isSpace(uid)) {
            map["uid"] = uid
        }
        map["user_id"] = userId
        UserDataRepositiory.getUserInfo(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<UserInfo>>() {
                    override fun onSuccess(data: BaseResponse<UserInfo>) {
                        view.getUserInfo(data.data)

                    }

                    // The base handler runs first, then the view shows the message as a warning.
                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackWarningMessage(message)
                    }
                })
    }

    override fun followUser(userInfo: UserInfo) {

        val uid: String =
                SpUtils.get(context(), "UID", "") as String
        // Unlike getUserInfo, this always sends uid, even when it is blank.
        UserDataRepositiory.followUser(uid, userInfo.user_id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<*>>() {
                    override fun onSuccess(data: BaseResponse<*>?) {
                        // The caller's object is changed in place, with 1 meaning followed, and
                        // then re-rendered.
                        userInfo.isfollow = 1
                        view.getUserInfo(userInfo)
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }
                })
    }

    override fun exitfollow(userInfo: UserInfo?) {
        val uid: String =
                SpUtils.get(context(), "UID", "") as String

        UserDataRepositiory.exitwUser(uid, userInfo!!.user_id)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<*>>() {
                    override fun onSuccess(data: BaseResponse<*>?) {
                        // This resets isfollow to 0, the unfollowed state that followUser's 1
                        // reverses.
                        userInfo.isfollow = 0
                        view.getUserInfo(userInfo)
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }
                })
    }
}
