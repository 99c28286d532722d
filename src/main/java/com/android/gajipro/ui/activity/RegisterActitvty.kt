/*
 * Registration screen: typing in the phone, code and password fields updates three flags that
 * together enable the submit button. The code button asks the view model for a verification code,
 * and the view model's setState(true) starts a 60-second countdown. The countdown's start time and
 * first-use flag are read from static fields on CountDownTimerUtils, so a countdown begun earlier
 * can resume with its remaining time when this screen is opened again.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle

import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.CountDownTimerUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.view.IRegisterView
import com.android.gajipro.vm.RegisterViewModel
import com.android.gajipro.vm.i.IRegisterViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.user_activity_register.*

import java.util.concurrent.TimeUnit

/***
 * 文件描述:    注册界面
 *
 *
 */
class RegisterActitvty : TSActivity<IRegisterViewModel>(), IRegisterView {

    /**
     * Each of the three edit flags is true only when its field holds non-blank text after
     * trimming.
     */
    private var mIsPhoneEdited: Boolean = false
    private var mIsPasswordEdited: Boolean = false
    private var countDownTimerUtil: CountDownTimerUtils? = null

    private var mIscodeEdited: Boolean = false
    override fun createViewModel(): IBaseViewModel? {
        return RegisterViewModel(this)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // 上次倒计时未结束时继续剩余的时间
        if (CountDownTimerUtils.FLAG_FIRST_IN || CountDownTimerUtils.curMillis + 60000L <= System.currentTimeMillis()) {
            setCountDownTimer(60000L)
        } else {
            // Example: curMillis 20 000 ms ago gives 60 000 − 20 000 = 40 000 ms left.
            // timerStart(false) resumes at once instead of waiting for setState.
            setCountDownTimer(CountDownTimerUtils.curMillis + 60000L - System.currentTimeMillis())
            countDownTimerUtil?.timerStart(false);
        }

    }

    override fun initListener() {
        addDisposable(RxTextView.textChanges(ev_phone).subscribe {
            mIsPhoneEdited = !StringUtils.isSpace(it.toString().trim())
            setConfirmEnable()
            // Requires exactly 11 characters, counted before trimming, and no 60-second window
            // still running.
            btn_code.isEnabled = ev_phone.length() == 11 && CountDownTimerUtils.curMillis + 60000L <= System.currentTimeMillis()
        })
        addDisposable(RxTextView.textChanges(ev_code).subscribe {
            mIscodeEdited = !StringUtils.isSpace(it.toString().trim())
            setConfirmEnable()

        })
        addDisposable(RxTextView.textChanges(ev_pwd).subscribe {
            mIsPasswordEdited = !StringUtils.isSpace(it.toString().trim())
            setConfirmEnable()
        })

        // throttleFirst drops repeated taps within JITTER_SPACING_TIME seconds, so a double tap
        // sends one request.
        addDisposable(RxView.clicks(next_btn).throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            viewModel?.run {
                requestRegi(ev_phone.text.toString().trim(),ev_code.text.toString().trim(),ev_pwd.text.toString().trim())
            }
        })

        addDisposable(RxView.clicks(btn_code).throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            viewModel?.run {
                requestCode(ev_phone.text.toString().trim())
            }
        })

    }

    override fun getBodyLayoutId(): Int {
        return R.layout.user_activity_register;
    }

    public override fun setCenterTitle(): String {
        return "注册";
    }

    /**
     * The button turns off again as soon as any one field becomes blank.
     */
    private fun setConfirmEnable() {
        if (mIsPhoneEdited && mIsPasswordEdited&&mIscodeEdited) {
            next_btn.isEnabled = true
        } else {
            next_btn.isEnabled = false
        }
    }

    /**
     * Only builds the timer with 1000 ms ticks. Starting it is left to setState or initView.
     */
    fun setCountDownTimer(countDownTimer: Long) {
        countDownTimerUtil = object : CountDownTimerUtils(countDownTimer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btn_code.isEnabled = false
                // Integer division shows whole seconds, e.g. 45 500 ms → "还剩45s".
                btn_code.text = "还剩" + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                btn_code.isEnabled = true
                btn_code.text = getString(R.string.user_get_code)

                // After a shortened, resumed countdown, a full 60 s timer is rebuilt so the next
                // code request counts a whole minute.
                if (countDownTimer != 60000L) {
                    setCountDownTimer(60000L)
                }
            }
        }
    }

    /**
     * A false state leaves the timer and button untouched.
     */
    override fun setState(state: Boolean) {
        if (state) {
            countDownTimerUtil?.timerStart(true)
        }
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the screen is gone.
        countDownTimerUtil?.cancel()
        super.onDestroy()
    }

}
