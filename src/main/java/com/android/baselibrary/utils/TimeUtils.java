/*
 * Turns a timestamp into the relative time text used in chat and comment lists, comparing it with
 * the current clock and with local midnight. startOfDay truncates any instant to 00:00:00.000 in
 * the default time zone, which gives the day boundaries for the today and yesterday cases.
 */
package com.android.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具
 */
public final class TimeUtils {

    private static final long MINUTE = 60L;
    private static final long HOUR = 60L * MINUTE;
    /** 大于该值的时间按毫秒处理（秒级时间戳要到 2286 年才会超过） */
    private static final long MILLIS_THRESHOLD = 10000000000L;

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 聊天/评论列表使用的友好时间
     * <ul>
     * <li>一分钟内：刚刚</li>
     * <li>一小时内：N分钟前</li>
     * <li>当天：N小时前</li>
     * <li>昨天：昨天 HH:mm</li>
     * <li>更早：yyyy-MM-dd HH:mm</li>
     * </ul>
     *
     * @param time Unix 时间戳（秒）
     */
    public static String getTimeFriendlyForChat(long time) {
        // Values above 10^10 are taken as milliseconds and smaller ones as seconds, so both units
        // work. For example, 1700000000 becomes 1700000000000 ms.
        long millis = time > MILLIS_THRESHOLD ? time : time * 1000L;
        long now = System.currentTimeMillis();
        long span = (now - millis) / 1000L;
        // A timestamp in the future gives a negative span, which also lands here and shows 刚刚.
        if (span < MINUTE) {
            return "刚刚";
        }
        if (span < HOUR) {
            return span / MINUTE + "分钟前";
        }
        // If the time is more than an hour ago but after local midnight, it is shown in whole
        // hours, for example a span of 7300 s gives 2.
        long todayStart = startOfDay(now);
        if (millis >= todayStart) {
            return span / HOUR + "小时前";
        }
        // Subtracting 1 ms from today's midnight lands in yesterday, so this finds yesterday's
        // midnight correctly even across daylight-saving changes.
        if (millis >= startOfDay(todayStart - 1)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    private static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
