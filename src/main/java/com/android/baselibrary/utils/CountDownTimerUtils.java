package com.android.baselibrary.utils;

import android.os.CountDownTimer;

/**
 * 获取验证码的倒计时。退出界面再进入时可根据 {@link #curMillis} 继续剩余的时间：
 * {@code timerStart(true)} 记录开始时间，{@link #FLAG_FIRST_IN} 为 false 表示已经发过验证码。
 */
public abstract class CountDownTimerUtils extends CountDownTimer {

    /** 是否还没有开始过倒计时 */
    public static boolean FLAG_FIRST_IN = true;
    /** 最近一次点击获取验证码的时间（ms） */
    public static long curMillis = 0L;

    /**
     * @param millisInFuture    倒计时总时长（ms）
     * @param countDownInterval 回调间隔（ms）
     */
    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public abstract void onTick(long millisUntilFinished);

    @Override
    public abstract void onFinish();

    /**
     * 开始倒计时
     *
     * @param first true：点击获取验证码开始的新倒计时；false：继续上次未结束的倒计时
     */
    public void timerStart(boolean first) {
        if (first) {
            curMillis = System.currentTimeMillis();
        }
        FLAG_FIRST_IN = false;
        start();
    }
}
