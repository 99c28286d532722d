/*
 * Drives a forgot-password screen that takes a phone number, a verification code and a new
 * password, and hands them to the view model. The submit button is enabled only while all three
 * fields hold non-whitespace text. The code button asks the view model for a code; the view model
 * answers through setState, which starts the countdown, and through forpwdState, which closes the
 * screen or shows an error. A countdown still running in an earlier instance is resumed using the
 * static CountDownTimerUtils.curMillis and FLAG_FIRST_IN.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle

import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.CountDownTimerUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.view.IForGetPwdView
import com.android.gajipro.vm.ForGetPwdViewModel
import com.android.gajipro.vm.i.IForGetPwdViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import kotlinx.android.synthetic.main.user_activity_for_get_pwd.*

import java.util.concurrent.TimeUnit

/**
 * @Description :  忘记密码操作
 */
class ForGetPwdActitvty : TSActivity<IForGetPwdViewModel>(), IForGetPwdView {

    /**
     * Each flag is true while its field holds non-whitespace text; setConfirmEnable combines all
     * three.
     */
    private var mIsPasswordEdited: Boolean = false
    private var mIsPhoneEdited: Boolean = false
    private var mIscodeEdited: Boolean = false

    override fun createViewModel(): IBaseViewModel {
        return ForGetPwdViewModel(this)
    }


    override fun setState(state: Boolean) {
        if (state) {
            // 验证码已发送，开始倒计时
            countDownTimerUtil?.timerStart(true)
        }
    }

    override fun forpwdState(success: Boolean, messgae: String?) {
        dismissSnackBar()
        if (success) {
            finish()
        } else {
            showSnackErrorMessage(messgae!!)
        }
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.user_activity_for_get_pwd
    }

    override fun setCenterTitle(): String {
        return "忘记密码"
    }

    private var countDownTimerUtil: CountDownTimerUtils? = null


    override fun initView(savedInstanceState: Bundle?) {
        // Example: if curMillis is 20000 ms in the past, 20000 + 60000 > now, so a 40000 ms timer
        // is built and started at once; otherwise a full 60 s timer is built but not started.
        if (CountDownTimerUtils.FLAG_FIRST_IN.not()) {
            // 判断是否不是第一次加载 同时当前倒计时时间+一分钟大于当前系统时间
            if (CountDownTimerUtils.curMillis + 60000L > System.currentTimeMillis()) {
                setCountDownTimer(CountDownTimerUtils.curMillis + 60000L - System.currentTimeMillis())
                countDownTimerUtil?.timerStart(false)
            } else {
                setCountDownTimer(60000L)
            }
        } else {
            setCountDownTimer(60000L)
        }

    }

    override fun initListener() {

        addDisposable(RxTextView.textChanges(ev_phone).subscribe {
            mIsPhoneEdited = !StringUtils.isSpace(it.toString().trim())
            setConfirmEnable()
            // The code button needs exactly 11 characters and no active 60 s window after
            // curMillis; 30 s after curMillis it stays disabled whatever is typed.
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

        // throttleFirst keeps the first click and drops further clicks within JITTER_SPACING_TIME
        // seconds, so rapid taps send one request.
        addDisposable(RxView.clicks(next_btn).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            if (viewModel != null) {
                viewModel!!.requestForPwd(ev_phone.text.toString().trim(), ev_code.text.toString().trim(), ev_pwd.text.toString().trim())
            }
        })

        addDisposable(RxView.clicks(btn_code).throttleFirst(JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            if (viewModel != null) {
                viewModel!!.requestCode(ev_phone.text.toString().trim())
            }
        })

    }

    private fun setConfirmEnable() {
        if (mIsPhoneEdited && mIsPasswordEdited && mIscodeEdited) {
            next_btn.isEnabled = true
        } else {
            next_btn.isEnabled = false
        }
    }

    /**
     * Only builds the timer, ticking every 1000 ms; starting it is left to setState or initView.
     */
    fun setCountDownTimer(countDownTimer: Long) {
        countDownTimerUtil = object : CountDownTimerUtils(countDownTimer, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                btn_code.isEnabled = false
                // Integer division truncates, so 40999 ms remaining shows as 40s.
                btn_code.text = "还剩" + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                btn_code.isEnabled = true
                btn_code.text = getString(R.string.user_get_code)
                // After a shortened, resumed run, the timer is replaced with a full 60 s one so
                // the next setState starts a complete countdown.
                if (countDownTimer != 60000L) {
                    setCountDownTimer(60000L)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops later ticks from updating views of a destroyed activity.
        countDownTimerUtil?.cancel()
        super.onDestroy()
    }


}
