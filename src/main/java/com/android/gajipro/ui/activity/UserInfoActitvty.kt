/*
 * Lets the user edit their profile. On start it asks the view model for the current user and fills
 * the avatar, background image, sex, signature and nickname through currUser. Taps on each field
 * are throttled and do one of three things: open the photo picker, show the sex dialog, or route
 * to an edit screen with request code 100 or 200. Edited text and picked images come back in
 * onActivityResult. Image and sex changes made by the view model come back through updateUserInfo.
 */
package com.android.gajipro.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.view.IUserInfoView
import com.android.gajipro.vm.UserInfoViewModel
import com.android.gajipro.vm.i.IUserInfoViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.user_activity_user_info.*

import java.util.concurrent.TimeUnit

/**
 * Prefix joined to the relative image paths in user data and in updateUserInfo values.
 */
private const val BASE_URL = "https://media.example"

class UserInfoActitvty : TSActivity<IUserInfoViewModel>(), IUserInfoView {


    override fun getBodyLayoutId(): Int {
        return R.layout.user_activity_user_info
    }

    override fun setCenterTitle(): String? {
        return "编辑个人信息"
    }

    override fun createViewModel(): IBaseViewModel {
        return UserInfoViewModel(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The answer arrives asynchronously through currUser.
        viewModel?.getCurrUser()
    }

    override fun initListener() {
        addDisposable(
            RxView.clicks(user_icon)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // Must be set before openPhoto, because the picker result in onActivityResult
                    // reads it to tell the avatar (1) from the background (2).
                    photo_type = 1
                    viewModel?.openPhoto()
                }
        )

        addDisposable(
            RxView.clicks(tv_bgimage)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    photo_type = 2
                    viewModel?.openPhoto()
                }
        )

        addDisposable(RxView.clicks(lay_sign).throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            // Request code 100 marks the result as the signature. The current text is sent as
            // "data" so the edit screen can prefill it.
            ARouter.getInstance().build("/user/updata_info/aty").withString("type", UpdataInfoActitvty.USER_SIGN).withString("data",lay_sign.text.toString()).navigation(
                context(),100
            )
        })
        addDisposable(RxView.clicks(lay_sex).throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            viewModel?.updataSexDialog()
        })
        addDisposable(RxView.clicks(lay_nick).throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            ARouter.getInstance().build("/user/updata_info/aty").withString("type",
                UpdataInfoActitvty.USER_NICK
            ).withString("data",lay_nick.rightText).navigation(
                context(),200
            )
        })
    }

    /**
     * Shared by the click handlers and onActivityResult. It stays 0 until a photo click sets it.
     */
    private var photo_type: Int = 0

    override fun currUser(data: UserInfo?) {
        ImageLoaderUtils.loadCircle(this, user_icon, BASE_URL + data?.head_icon)
        ImageLoaderUtils.loadImaNormal(this, user_bgimg, BASE_URL + data?.bg_image)
        // Only 1 shows the first label; any other value, such as 0 or 2, shows the second.
        lay_sex.setRightText(if (data!!.sex == 1) "男" else "女")
        lay_sign.text = data!!.sign_info
        lay_nick.setRightText(data.name)
    }

    override fun updateUserInfo(key: String?, src: Any?) {
        when (key) {
            "bg_image" -> ImageLoaderUtils.loadImaNormal(this, user_bgimg, BASE_URL + src)
            "head_icon" -> ImageLoaderUtils.loadCircle(this, user_icon, BASE_URL + src)
            "sex" -> {
                // For the "sex" key, src is expected to be an Int.
                lay_sex.setRightText(if (src as Int == 1) "男" else "女")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens and results without an Intent leave the UI unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Read for every code, but only 100 and 200 use it.
            val stringExtra = data.getStringExtra("parms")
            when (requestCode) {
                100 -> {
                    lay_sign.text = stringExtra
                }
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 图片选择结果回调
                    if (selectList.size == 1) {
                        val localMedia: LocalMedia? = selectList[0]
                        if (localMedia != null) {
                            // Sends the compressed file along with the target chosen at click
                            // time.
                            viewModel?.updataAvatar(localMedia.compressPath, photo_type)
                        }
                    }
                }
                // Request code 200 is the nickname edit started from lay_nick.
                200->lay_nick.setRightText(stringExtra)
            }
        }
    }
}
