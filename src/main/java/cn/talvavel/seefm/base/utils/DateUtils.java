/*
 * Converts server timestamps and durations into display strings. Second-based values are
 * multiplied by 1000 and passed to a private helper that builds a fresh SimpleDateFormat with
 * Locale.CHINA on each call. String inputs go through parseTime, which turns null or non-numeric
 * text into 0, and most callers then return empty text for that. formatSmartTime accepts seconds
 * or milliseconds and tells them apart with SECONDS_LIMIT.
 */
package cn.talvavel.seefm.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间格式化。服务器时间戳以秒为单位；formatDateMillis、formatUtc 和 isWithinMinutes 的参数为毫秒。
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 用于区分秒和毫秒：小于它的时间戳视为秒（约为 5138 年的秒数，远大于任何真实的秒值）
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private static String format(long millis, String pattern) {
        // A new formatter per call means none is shared between threads. It formats in the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long toMillis(long time) {
        // A seconds value such as 1500000000 is below the limit and becomes 1500000000000. A
        // millisecond value is already above the limit and passes through unchanged.
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    /**
     * 按 pattern 格式化当前时间
     */
    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * 从 startSeconds（秒）到现在经过的时长，格式为 HH:mm:ss；开始时间为 0 或在将来时为空
     */
    public static String formatNow(long startSeconds) {
        // Zero, negative and future starts all give empty text. A start 90 seconds ago gives
        // "00:01:30".
        if (startSeconds <= 0) {
            return "";
        }
        long elapsed = System.currentTimeMillis() / 1000L - startSeconds;
        if (elapsed < 0) {
            return "";
        }
        return formatSecondsAsClock(elapsed);
    }

    /**
     * 当前日期时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 秒级时间戳按 pattern 格式化
     */
    public static String formatDate(long seconds, String pattern) {
        return format(seconds * 1000L, pattern);
    }

    /**
     * 文字形式的秒级时间戳；不是数字时为空
     */
    public static String formatDate(String seconds, String pattern) {
        long value = parseTime(seconds);
        // Zero, from an unparsable string or from "0", gives empty text, and so does any negative
        // value.
        return value > 0 ? formatDate(value, pattern) : "";
    }

    public static String formatDate(String seconds, boolean withTime) {
        long value = parseTime(seconds);
        return value > 0 ? formatDate(value, withTime) : "";
    }

    private static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 秒级时间戳格式化为 yyyy-MM-dd
     */
    public static String formatDate(long seconds) {
        return formatDate(seconds, DEFAULT_PATTERN);
    }

    /**
     * isSeconds 为 false 时 time 为毫秒
     */
    public static String formatDate(long time, String pattern, boolean isSeconds) {
        return format(isSeconds ? time * 1000L : time, pattern);
    }

    /**
     * 秒级时间戳；withTime 为 true 时带时分
     */
    public static String formatDate(long seconds, boolean withTime) {
        return formatDate(seconds, withTime ? DATE_TIME_PATTERN : DEFAULT_PATTERN);
    }

    public static String formatDateMillis(String pattern, long millis) {
        return format(millis, pattern);
    }

    /**
     * 把毫秒数当作 UTC 时间格式化，用于显示一段时长的时、分、秒
     */
    public static String formatUtc(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Formatting in UTC keeps the local offset out, so 3725000 ms with "HH:mm:ss" gives
        // "01:02:05". The hour field covers only the part below one day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    /**
     * 秒级时间戳格式化为当天时刻 HH:mm
     */
    public static String formatDayTime(long seconds) {
        return formatDate(seconds, "HH:mm");
    }

    /**
     * 相对时间：1 分钟内"刚刚"，1 小时内"N分钟前"，当天"N小时前"，昨天"昨天 HH:mm"，
     * 今年"MM-dd"，更早"yyyy-MM-dd"。time 可为秒或毫秒；withTime 为 true 时今年和更早的日期带时分。
     */
    public static String formatSmartTime(long time, boolean withTime) {
        if (time <= 0) {
            return "";
        }
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // The checks run from the newest case down. A future time has a negative diff, skips the
        // first three checks, and can only match yesterday, this year or the full date.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        if (isSameDay(target, today) && diff >= 0) {
            // Hours are whole hours since the time, floored, so 3 h 59 min ago gives "3小时前".
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday is matched by calendar day, not by 24 hours. A time under an hour old was
        // already returned as minutes, even if it falls on yesterday.
        if (isSameDay(target, yesterday)) {
            return "昨天 " + format(millis, "HH:mm");
        }
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(millis, withTime ? "MM-dd HH:mm" : "MM-dd");
        }
        return format(millis, withTime ? DATE_TIME_PATTERN : DEFAULT_PATTERN);
    }

    public static String formatSmartTime(String time, boolean withTime) {
        return formatSmartTime(parseTime(time), withTime);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 两个毫秒时间戳相差不超过 minutes 分钟
     */
    public static boolean isWithinMinutes(long firstMillis, long secondMillis, int minutes) {
        // The order of the two arguments does not matter, and the bound is inclusive: a gap of
        // exactly 5 minutes passes when minutes is 5.
        return Math.abs(secondMillis - firstMillis) <= minutes * 60 * 1000L;
    }

    /**
     * 星期几，例如"周一"
     */
    public static String getWeekdayName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 秒数显示为 HH:mm:ss，例如 3725 为 "01:02:05"
     */
    public static String formatSecondsAsClock(long seconds) {
        long s = Math.max(seconds, 0);
        // Hours do not wrap at 24, so 90000 seconds gives "25:00:00". Negative input is treated as
        // 0.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    /**
     * 播放进度或总时长：totalSeconds 达到一小时时显示 HH:mm:ss，否则 mm:ss。
     * isProgress 为 true 时按整秒向下取，为 false（总时长）时四舍五入到秒。
     */
    public static String formatDuration(long millis, int totalSeconds, boolean isProgress) {
        // 59600 ms gives 59 as progress ("00:59") but 60 as a total ("01:00"). The layout depends
        // only on totalSeconds, so progress of 65 seconds in a two-hour item shows "00:01:05".
        long seconds = isProgress ? millis / 1000L : (millis + 500L) / 1000L;
        seconds = Math.max(seconds, 0);
        if (totalSeconds >= 3600) {
            return formatSecondsAsClock(seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
