/*
 * Converts durations between milliseconds, seconds and minutes, and renders them as zero-padded
 * text; it also reformats timestamp strings into display date patterns chosen by locale. Each
 * public reformatting method first tries a dash-separated pattern and then a slash-separated one.
 * It does this through a private helper that parses with Locale.US and formats with the pattern
 * returned by getDesDateFormat. A helper returns null on a parse failure, which moves on to the
 * next pattern and finally returns the input unchanged. There is no shared state: every call
 * builds its own SimpleDateFormat.
 */
package com.huawei.skytone.framework.utils;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间计算相关的工具类
 *
 */
public abstract class TimeCalculateUtils {

    private static final long NUM_ZERO = 0;

    private static final long NUM_60 = 60;

    /**
     * Two days in milliseconds, 172,800,000; the last factor is a long, so the final
     * multiplication is done in long.
     */
    private static final long TWO_DAY = 2 * 24 * 3600 * 1000L;

    private static final String TAG = "TimeCalculateUtils";

    /**
     * 取分钟部分
     *
     * @param alredyUserTime 时间
     * @param total time
     * @return 分钟
     */
    public static long getMinite(long alredyUserTime, long total) {

        // When the used time exceeds the total the result is 0; otherwise it is the used time
        // modulo 60, and total plays no further part. For example (75, 100) gives 15 and (130,
        // 100) gives 0.
        if (alredyUserTime > total) {
            return 0;
        }

        return alredyUserTime % NUM_60;
    }

    /**
     * 取小时部分
     *
     * @param alredyUserTime 时间
     * @param total  时间
     * @return 小时
     */
    public static long getHour(long alredyUserTime, long total) {
        long alreadUsed = alredyUserTime;
        long remain = total;
        // Used time is capped at total before dividing, so (150, 120) gives 120 / 60 = 2, and
        // (150, 200) gives 150 / 60 = 2 by truncation.
        if (alreadUsed > remain) {
            alreadUsed = remain;
        }

        return alreadUsed / NUM_60;
    }

    /**
     * 时间戳转时间中的分和秒
     *
     * @param second 传入的为秒
     * @return 分和秒
     */
    public static String[] formatTimeMinute(long second) {
        // Index 0 holds minutes and index 1 holds seconds. Minutes are not capped at 59, so 3725
        // seconds gives 62 and 05.
        String[] time = new String[2];
        long usedMinute = second / NUM_60;
        long userSecond = second % NUM_60;

        try {
            // 格式化输出数据
            DecimalFormat format = new DecimalFormat("00");
            // The 00 pattern pads to at least two digits; if the formatter throws
            // IllegalArgumentException, the unpadded numbers are stored instead.
            time[0] = format.format(usedMinute);
            time[1] = format.format(userSecond);
        } catch (IllegalArgumentException e) {
            time[0] = String.valueOf(usedMinute);
            time[1] = String.valueOf(userSecond);
        }

        return time;
    }

    /**
     * 秒转分钟
     *
     * @param second 秒
     * @return 分钟
     */
    public static int secondToMinite(int second) {
        // Integer division truncates toward zero, so 119 seconds gives 1 minute and -59 gives 0.
        int minite = (int) (second / NUM_60);
        return minite;
    }

    /**
     * 有效期时间重新格式化
     *
     * @param time time
     * @return 重新格式化成功时间
     */
    public static String formatValidTime(String time) {
        // Null or empty input is returned unchanged.
        if (StringUtils.isEmpty(time)) {
            return time;
        }

        String rtlDateString = null;
        // 先匹配 yyyy-MM-dd HH:mm:ss 格式的日期
        rtlDateString = formatDataTime(time, "yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(rtlDateString)) {
            return rtlDateString;
        }

        // 不匹配则匹配 yyyy/MM/dd HH:mm:ss 格式的日期
        rtlDateString = formatDataTime(time, "yyyy/MM/dd HH:mm:ss");
        if (!StringUtils.isEmpty(rtlDateString)) {
            return rtlDateString;
        }

        // 上述情况都不能匹配则原样返回
        return time;
    }

    /**
     * 有效期时间重新格式化，月和日没有0前缀
     *
     * @param time 时间字符串
     * @return 时间格式化
     */
    public static String formatValidTimeRemoveZero(String time) {
        if (StringUtils.isEmpty(time)) {
            return time;
        }

        String rtlDateString = null;
        // 先匹配 yyyy-MM-dd HH:mm:ss 格式的日期
        rtlDateString = formatDataTimeRemoveZero(time, "yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(rtlDateString)) {
            return rtlDateString;
        }

        // 不匹配则匹配 yyyy/MM/dd HH:mm:ss 格式的日期
        rtlDateString = formatDataTimeRemoveZero(time, "yyyy/MM/dd HH:mm:ss");
        if (!StringUtils.isEmpty(rtlDateString)) {
            return rtlDateString;
        }

        // 上述情况都不能匹配则原样返回
        return time;
    }

    private static String formatDataTimeRemoveZero(String time, String desciption) {
        // The target pattern is looked up on every call, so a change of the default locale takes
        // effect immediately.
        String desDateFormat = getDesDateFormat("yyyy/M/d", "d/M/yyyy");
        Date desDate = null;
        try {
            // Parsing with Locale.US keeps digit handling independent of the device locale.
            // SimpleDateFormat is lenient by default and parse reads only a prefix of the input,
            // so text after the seconds is ignored.
            SimpleDateFormat format = new SimpleDateFormat(desciption, Locale.US);
            desDate = format.parse(time);
            format = new SimpleDateFormat(desDateFormat, Locale.US);
            return format.format(desDate);
        } catch (ParseException e) {
            Logger.d(TAG, "catch ParseException when formatRecordDate: " + e.getMessage());
            return null;
        }
    }

    private static String formatDataTime(String time, String desciption) {
        String desDateFormat = getDesDateFormat("yyyy/M/d", "d/M/yyyy");
        Date desDate = null;
        try {
            // Same parse-then-format steps and target patterns as formatDataTimeRemoveZero; a
            // ParseException becomes null so the caller can try its next pattern.
            SimpleDateFormat format = new SimpleDateFormat(desciption, Locale.US);
            desDate = format.parse(time);
            format = new SimpleDateFormat(desDateFormat, Locale.US);
            return format.format(desDate);
        } catch (ParseException e) {
            Logger.d(TAG, "catch ParseException when formatRecordDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * 明细有效期时间重新格式化，月和日没有0前缀
     *
     * @param time 时间字符串
     * @return 时间格式化
     */
    public static String formatDetailValidTimeRemoveZero(String time) {
        if (StringUtils.isEmpty(time)) {
            return time;
        }

        String rtlDateString = null;
        // 先匹配 yyyy-MM-dd HH:mm:ss 格式的日期
        rtlDateString = formatDetailedDataTimeRemoveZero(time, "yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(rtlDateString)) {
            return rtlDateString;
        }

        // 不匹配则匹配 yyyy/MM/dd HH:mm:ss 格式的日期
        rtlDateString = formatDetailedDataTimeRemoveZero(time, "yyyy/MM/dd HH:mm:ss");
        if (!StringUtils.isEmpty(rtlDateString)) {
            return rtlDateString;
        }

        // 上述情况都不能匹配则原样返回
        return time;
    }

    private static String formatDetailedDataTimeRemoveZero(String time, String desciption) {
        // Keeps the time of day as two-digit hours, minutes and seconds while year, month and day
        // lose their leading zeros.
        String desDateFormat = getDesDateFormat("yyyy/M/d HH:mm:ss", "d/M/yyyy HH:mm:ss");
        Date desDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(desciption, Locale.US);
            desDate = format.parse(time);
            format = new SimpleDateFormat(desDateFormat, Locale.US);
            return format.format(desDate);
        } catch (ParseException e) {
            Logger.d(TAG, "catch ParseException when formatRecordDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * 毫秒转日期字符串
     *
     * @param mils 毫秒
     *
     * @return 转换后的日期字符串
     */
    public static String ms2Date(long mils) {
        Date dat = new Date(mils);
        // Uses the default locale and time zone and always puts the year first, unlike
        // getRtlSimpleDateFormat, which can switch to day first.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault());
        return format.format(dat);
    }

    /**
     * 对剩余时间的格式化
     *
     * @param remainedTime remainedTime
     * @return 格式化 分钟 秒
     */
    public static String formatCountdownTime(long remainedTime) {
        // Works in milliseconds: 125000 gives 2 minutes with 5000 left over, so 5 seconds and
        // 02:05. Minutes do not wrap at 60, so more than 99 minutes prints three digits.
        int perMinuteTime = 1000 * 60;

        // 分钟差
        int mimute = (int) (remainedTime / perMinuteTime);
        remainedTime = remainedTime % perMinuteTime;
        // 秒差
        int second = (int) (remainedTime / 1000);

        return String.format(Locale.ENGLISH, "%02d:%02d", mimute, second);
    }

    /**
     * 获取有效期的时间显示格式
     *
     * @param originalDateFormat 原始时间格式
     * @param rtlDateFormat 从右到左的时间格式
     * @return 返回输入的时间的格式
     */
    public static String getDesDateFormat(String originalDateFormat, String rtlDateFormat) {
        // Spanish, French and Portuguese get the day-first pattern even without a right-to-left
        // layout; any other language gets it only when LanguageUtils reports RTL.
        Locale loc = Locale.getDefault();
        String[] strLanguage = {
            "es", "fr", "pt"
        };

        for (String language : strLanguage) {
            if (language.equals(loc.getLanguage())) {
                return rtlDateFormat;
            }
        }

        return (LanguageUtils.isRtl() ? rtlDateFormat : originalDateFormat);
    }

    /**
     * 判断两个日期是否为同一天
     *
     * @param date1 Date
     * @param date2 Date
     * @return  true表示同一天
     */
    public static boolean isSameDate(Date date1, Date date2) {
        // Both dates are read in the default time zone, so two instants on the same calendar day
        // there compare equal whatever their hours.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // 按年比较
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        // 按月比较
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        // 按日比较
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 秒倒计时
     * @param remainedTime 剩余的毫秒数
     * @return 秒
     */
    public static String formatSecondCountTime(long remainedTime) {
        // Drops whole minutes and keeps the seconds: 125000 ms leaves 5000 and prints 05.
        long left = remainedTime % (60 * 1000);
        long second = left / 1000;
        return String.format(Locale.ENGLISH, "%02d", second);
    }

    /**
     * 分倒计时
     * @param remainedTime 剩余的毫秒数
     * @return 分
     */
    public static String formatMinuteCountTime(long remainedTime) {
        // Drops whole hours: 3725000 ms leaves 125000, which prints 02.
        long left = remainedTime % (60 * 60 * 1000);
        long minute = left / (60 * 1000);
        return String.format(Locale.ENGLISH, "%02d", minute);
    }

    /**
     * 小时倒计时
     * @param remainedTime 剩余的毫秒数
     * @return 小时
     */
    public static String formatHourCountTime(long remainedTime) {
        // Drops whole days: 90000000 ms, which is 25 hours, leaves 3600000 and prints 01.
        long left = remainedTime % (24 * 60 * 60 * 1000);
        long hour = left / (60 * 60 * 1000);
        return String.format(Locale.ENGLISH, "%02d", hour);
    }

    /**
     * 天倒计时
     * @param remainedTime 剩余的毫秒数
     * @return 天
     */
    public static int formatDayCountTime(long remainedTime) {
        long left = remainedTime;
        // No remainder is taken here, so 90000000 ms gives 1 day by truncation before the cast to
        // int.
        long day = left / (24 * 60 * 60 * 1000);
        return (int) day;
    }

    /**
     * 获取RTL语言的日期格式化类
     * @return SimpleDateFormat
     */
    public static SimpleDateFormat getRtlSimpleDateFormat() {
        // The pattern depends only on LanguageUtils.isRtl, without the language list that
        // getDesDateFormat also applies.
        return LanguageUtils.isRtl() ? new SimpleDateFormat("d/M/yyyy HH:mm", Locale.getDefault())
            : new SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault());
    }

    /**
     * 今日起多少天的时间
     *
     * @param day int
     * @return 格式化后的日期
     */
    public static String getVailidTime(int day) {

        Calendar nowCal = Calendar.getInstance();

        String desDateFormat = TimeCalculateUtils.getDesDateFormat("yyyy/M/d", "d/M/yyyy");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(desDateFormat, Locale.getDefault());

        // Adds whole days to the current time, so 0 means today and a negative count moves back;
        // the time of day is not printed.
        nowCal.add(Calendar.DATE, day);
        return simpleDateFormat.format(nowCal.getTime());
    }

    /**
     * 判断当前时间距离本地时间是否在两天内
     *
     * @param timestamp string
     * @return true 距离本地时间大于48h false 在48h内
     */
    public static boolean isTimeLessThanTwoDay(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return false;
        }

        // The timestamp is converted by DateUtils and shifted forward by TWO_DAY, and
        // DateUtils.compareDate decides the result; an empty string has already returned false
        // before any conversion.
        if (DateUtils.compareDate(DateUtils.formatDateToTimestamp(timestamp) + TWO_DAY)) {
            Logger.i(TAG, "time is over than two days  ");
            return true;
        }

        Logger.d(TAG, "time is less than  two days");
        return false;
    }
}
