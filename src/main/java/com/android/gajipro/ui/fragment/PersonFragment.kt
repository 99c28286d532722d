/*
 * Shows the signed-in user's profile summary and sends taps on each entry to other screens by
 * ARouter path. On each resume it reads the stored UISLOGIN flag. When the flag is false it fills
 * in placeholders itself. When it is true it asks the view model for the current user, which
 * answers through currUser. Click handlers are bound once from initView, each throttled and
 * registered with addDisposable. Some handlers read the login flag again, so those taps follow the
 * state stored at tap time.
 */
package com.android.gajipro.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseFragment
import com.android.baselibrary.bean.user.UserInfo
import com.android.baselibrary.utils.ImageLoaderUtils
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.widget.TextIconLayout
import com.android.gajipro.R
import com.android.gajipro.view.IPersonView
import com.android.gajipro.vm.PersonViewModel
import com.android.gajipro.vm.i.IPersonViewModel
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class PersonFragment : BaseFragment<IPersonViewModel>(), IPersonView {
    override fun createViewModel(): IPersonViewModel? {
        // The view model receives this fragment as its IPersonView, which is how the result of
        // getCurrUser reaches currUser.
        return PersonViewModel(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_person
    }


    override fun setToolBarBackgroud(): Int {
        return R.color.transparent
    }

    override fun setHideBackIcon(): Boolean {
        return true
    }

    override fun setRightImg(): Int {
        return R.mipmap.icon_user_set
    }

    /**
     * Nothing is loaded here; profile data is fetched in onResume, which also runs when the user
     * comes back from other screens.
     */
    override fun loadData() {
    }

    override fun initView(rootView: View) {
        showToolBar()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume so that a login or logout done on another screen shows up on
        // return; false is passed as the default when nothing is stored.
        var uislogin = SpUtils.get(context(), "UISLOGIN", false) as Boolean
        if (!uislogin) {
            view!!.findViewById<TextView>(R.id.tv_name).text = getString(R.string.user_unlogin)
            view!!.findViewById<TextView>(R.id.tv_follow_num).text = getString(R.string.user_text_no)
            view!!.findViewById<TextView>(R.id.tv_fans_num).text = getString(R.string.user_text_no)
            view!!.findViewById<TextView>(R.id.tv_pub_nums).text = getString(R.string.user_text_no)
            // Resource id 0 clears the sex icon.
            view!!.findViewById<ImageView>(R.id.icon_sex).setImageResource(0)

            ImageLoaderUtils.loadCircle(activity, view!!.findViewById<ImageView>(R.id.icon_avater), R.mipmap.icon_default_photo)
        } else {
            // With a null viewModel nothing is fetched and the labels keep their previous text.
            viewModel?.getCurrUser()
        }


        // Both entries are shown only when logged in; the next line writes the same condition in
        // inverted form.
        view!!.findViewById<TextIconLayout>(R.id.lay_person_page).visibility = if (uislogin) View.VISIBLE else View.GONE
        view!!.findViewById<TextIconLayout>(R.id.lay_buss).visibility = if (!uislogin) View.GONE else View.VISIBLE
    }

    private fun initListener() {
        // throttleFirst passes the first click and drops further clicks for JITTER_SPACING_TIME
        // seconds, so a quick double tap opens one screen, not two; each subscription goes to
        // addDisposable.
        RxView.clicks(view!!.findViewById<TextView>(R.id.tv_edit))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/userInfo/acy").navigation()
                }.run { addDisposable(this) }

        RxView.clicks(view!!.findViewById<TextIconLayout>(R.id.lay_person_page))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // Checked at tap time rather than reusing the value read in onResume: a
                    // logged-out user is sent to login, and the return skips opening the user
                    // page.
                    val isuialogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
                    if (!isuialogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                        return@subscribe
                    }
                    // The page receives the stored user_id, with an empty string passed as the
                    // default.
                    val userId: String = SpUtils.get(activity, "user_id", "") as String
                    ARouter.getInstance().build("/userpage/acy").withString("user_id", userId).navigation()
                }.run { addDisposable(this) }

        RxView.clicks(view!!.findViewById<TextIconLayout>(R.id.lay_circul))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/mycrile/aty").navigation()
                }.run { addDisposable(this) }

        RxView.clicks(view!!.findViewById<LinearLayout>(R.id.lay_publish))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/mydynamic/aty").navigation()
                }.run { addDisposable(this) }

        RxView.clicks(view!!.findViewById<TextIconLayout>(R.id.lay_poster))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/mydposter/aty").navigation()
                }.run { addDisposable(this) }

        RxView.clicks(view!!.findViewById<LinearLayout>(R.id.lay_follow))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/user/myfollows/aty").navigation()
                }.run { addDisposable(this) }

        RxView.clicks(view!!.findViewById<LinearLayout>(R.id.lay_fans))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/user/myfans/aty").navigation()
                }.run { addDisposable(this) }


        RxView.clicks(view!!.findViewById<LinearLayout>(R.id.name_layout))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    // Unlike the person page handler, a tap here by a logged-in user does nothing.
                    val isUisLogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
                    if (!isUisLogin) {
                        ARouter.getInstance().build("/user/login/aty").navigation()
                    }
                }.run { addDisposable(this) }
        RxView.clicks(view!!.findViewById<TextIconLayout>(R.id.lay_buss))
                .throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ARouter.getInstance().build("/About/aty").navigation()

                }.run { addDisposable(this) }
    }

    /**
     * Handles taps on the toolbar's right icon chosen in setRightImg.
     */
    override fun setRightImgClick() {
        ARouter.getInstance().build("/set/acy").navigation()
    }

    /**
     * Called through IPersonView after getCurrUser; every field is read through user?., so a null
     * user does not throw at these reads.
     */
    override fun currUser(user: UserInfo?) {
        view!!.findViewById<TextView>(R.id.tv_name).text = user?.name
        view!!.findViewById<TextView>(R.id.tv_follow_num).text = user?.follownum.toString()
        view!!.findViewById<TextView>(R.id.tv_fans_num).text = user?.fansnum.toString()
        view!!.findViewById<TextView>(R.id.tv_pub_nums).text = user?.pubnum.toString()
        // Only sex == 1 picks the boy icon; any other value, or a null user, picks the girl icon.
        view!!.findViewById<ImageView>(R.id.icon_sex).setImageResource(if (user?.sex == 1) R.mipmap.icon_boy else R.mipmap.icon_gril)
        // The avatar is loaded from a fixed prefix joined to head_icon, so head_icon is used as a
        // relative path.
        ImageLoaderUtils.loadCircle(activity, view!!.findViewById<ImageView>(R.id.icon_avater), "https://app.example" + user?.head_icon)
    }
}
