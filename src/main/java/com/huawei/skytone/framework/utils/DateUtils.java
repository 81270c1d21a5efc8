package com.huawei.skytone.framework.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Date Utils
 *
 */
public abstract class DateUtils {
    /**
     * Log 标签
     */
    private static final String TAG = "DateUtils";

    /**
     * 按照"yyyy-MM-dd"的格式返回给定时间
     *
     * @param date 时间值，单位毫秒
     * @return "yyyy-MM-dd"格式的给定时间
     */
    public static String formatDateToyMd(final long date) {
        Date d = new Date(date);
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe;
        // output uses the default time zone.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        return s.format(d);
    }

    /**
     * 按照"yyyy/MM/dd"的格式返回给定时间
     *
     * @param date 时间值，单位毫秒
     * @return "yyyy/MM/dd"格式的给定时间
     */
    public static String formatDateTime(final long date) {
        Date d = new Date(date);
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd",
                Locale.US);
        return s.format(d);
    }

    /**
     * 按照"yyyy/MM/dd HH:mm:ss"的格式返回给定时间
     *
     * @param date 时间值，单位毫秒
     * @return "yyyy/MM/dd HH:mm:ss"格式的给定时间
     */
    public static String formatDateTimeToSecond(final long date) {
        Date d = new Date(date);
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
                Locale.US);
        return s.format(d);
    }

    /**
     * 以指定的日期为基数,在原来的日期基础上加上/减去指定的天数,返回当前时间
     *
     * @param date 时间值，单位毫秒
     * @param day  要加上/减去的天数
     * @return "yyyy/MM/dd"格式的当前时间
     */
    public static String addDaysMd(final long date, final int day) {
        return formatDateTime(addDays(date, day));
    }

    /**
     * 以指定的日期为基数,在原来的日期基础上加上/减去指定的天数,返回当前时间
     *
     * @param date 时间值，单位毫秒
     * @param day  要加上/减去的天数
     * @return 时间值，单位毫秒
     */
    public static long addDays(final long date, final int day) {
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(new Date(date));
        // Calendar handles month and year rollover, and a negative day moves backward; for
        // example, Jan 31 plus 1 gives Feb 1.
        calBegin.add(Calendar.DAY_OF_MONTH, day);
        return calBegin.getTime().getTime();
    }

    /**
     * 比较指定的日期与当前系统的时间的大小
     *
     * @param date 指定的时间
     * @return 指定的时间不晚于当前系统的time为true，否则为false
     */
    public static boolean compareDate(final long date) {
        Date now = new Date(System.currentTimeMillis());
        Date toCompare = new Date(date);
        // A time equal to now counts as not later, so this returns true.
        return toCompare.getTime() <= now.getTime();
    }

    /**
     * 获取系统日期当天已过小时
     *
     * @param time 指定的时间
     * @return 当天已过小时(小时)
     */
    public static int getTodayHours(final long time) {
        return getTodayMins(time) / 60;
    }

    /**
     * 获取系统日期当天已过分钟
     *
     * @param time 指定的时间
     * @return 当天已过分钟(分钟)
     */
    @SuppressLint("SimpleDateFormat")
    public static int getTodayMins(final long time) {
        return getTodaySecs(time) / 60;
    }

    /**
     * 获取系统日期当天已过秒数
     *
     * @param time 指定的时间，-1 表示当前时间
     * @return 当天已过秒数
     */
    @SuppressLint("SimpleDateFormat")
    public static int getTodaySecs(final long time) {
        Date now;
        // -1 is a sentinel for the current time, so the real epoch instant
        // 1969-12-31T23:59:59.999Z cannot be passed.
        if (-1 == time) {
            now = new Date(System.currentTimeMillis());
        } else {
            now = new Date(time);
        }

        int todayTotalSecs = 0;
        try {
            //取时间
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat datetimeFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            Date todayBegin = datetimeFormat
                    .parse(dateFormat.format(now) + " 00:00");
            Date tomorrowBegin = datetimeFormat
                    .parse(datetimeFormat.format(now));
            if (todayBegin != null && tomorrowBegin != null) {
                todayTotalSecs = (int) ((tomorrowBegin.getTime() - todayBegin
                        .getTime()) / MYSEC_PER_SEC);
            }
        } catch (ParseException e) {
            Logger.e(TAG, "DateUtils getTodayMins Exception:");
        }
        return todayTotalSecs;
    }

    /**
     * 判断给定的时间是否和当前时间为同一天
     *
     * @param date 时间值，单位毫秒
     * @return 是当天返回true，否则返回false
     */
    public static boolean isSameDay(long date) {
        String pattern = formatDateToyMd(date);
        String system = formatDateToyMd(System.currentTimeMillis());
        return pattern.equals(system);
    }

    /**
     * 判断给定的两个时间是否为同一天
     *
     * @param time1 前一个时间值，单位毫秒
     * @param time2 后一个时间值，单位毫秒
     * @return 是当天返回true，否则返回false
     */
    public static boolean isSameDay(long time1, long time2) {
        String src = formatDateToyMd(time1);
        String dest = formatDateToyMd(time2);
        return src.equals(dest);
    }

    public static String getCurTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss:S",
                Locale.US);
        String str = sdf.format(date);
        return str;
    }

    /**
     * 按照1970年1月1日UTC的时间的毫秒数返回给定的时间
     *
     * @param time 按照"yyyy-MM-dd HH:mm:ss"格式的给定时间
     * @return 给定的时间所对应的毫秒数
     */
    public static long formatDateToTimestamp(String time) {
        long ret = 0;
        if (TextUtils.isEmpty(time)) {
            return ret;
        }
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss Z", Locale.US);
        try {
            // The input is always read as UTC+8; for example, "1970-01-01 08:00:00" gives 0.
            // Unparseable text gives 0 as well.
            Date result = format.parse(time + " +0800");

            ret = result.getTime();
        } catch (ParseException e) {
            Logger.e(TAG, "DateUtils formatDateToTimestamp catch ParseException: ");
        }
        return ret;
    }

    //根据 LastAccessDate（东八区）和 取天的日期格式 返回天的日期
    public static String formatUTC8DateStringToDay(long lastAccessDate) {
        // Prefers a fixed UTC+8 zone without daylight saving and falls back to the device default
        // only if no zone ID has that offset.
        String[] availableIDs = TimeZone.getAvailableIDs(UTC8_OFFSET_MILLIS);
        TimeZone tz;
        if (availableIDs.length == 0) {
            tz = TimeZone.getDefault();
        } else {
            tz = new SimpleTimeZone(UTC8_OFFSET_MILLIS, availableIDs[0]);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(tz);
        return sdf.format(new Date(lastAccessDate));
    }

    /**
     * Format the given time
     *
     * @param currentTimeMillis time in milliseconds
     * @return formatted date
     */
    public static String refFormatNowDate(long currentTimeMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        // Uses the default locale, so digits may not be ASCII, unlike the US-locale formatters
        // above.
        return dateFormat.format(currentTimeMillis);
    }

    /**
     * settings start time of the day
     *
     * @param timestamp
     * @return startTime format in milliseconds
     */
    public static long getBeginTimeOfDay(long timestamp) {
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date(timestamp);
        try {
            // settings the start time of a day like: yyyy-MM-dd 00:00:00
            Date beginTime = sdfTime.parse(sdfDay.format(date) + DAY_START_TIME);
            if (beginTime != null) {
                return beginTime.getTime();
            }
        } catch (ParseException e) {
            Logger.e(TAG, "getBeginTimeOfDay Exception: " + e.getMessage());
        }
        return 0L;
    }

    /**
     * settings end time of the day
     *
     * @param timestamp
     * @return endTime format in milliseconds
     */
    public static long getEndTimeOfDay(long timestamp) {
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date(timestamp);
        try {
            // settings the end time of a day like: yyyy-MM-dd 23:59:59
            Date endTime = sdfTime.parse(sdfDay.format(date) + DAY_END_TIME);
            if (endTime != null) {
                // return the end time of a day, and the unit of output is milliseconds
                return endTime.getTime() + 999L;
            }
        } catch (ParseException e) {
            Logger.e(TAG, "getEndTimeOfDay Exception: " + e.getMessage());
        }
        return 0L;
    }

    /**
     * Convert (hour:minute:second) to second
     *
     * @param time (hour:minute:second)
     * @return time(second)
     */
    public static long getPassDayInSecs(String time) {
        if (time == null) {
            return DEFAULT_LONG_TYPE_VALUE;
        }
        String[] timeList = time.split(":");
        if (timeList.length != 3) {
            Logger.e(TAG, "bad format!  Time string: " + time);
            return DEFAULT_LONG_TYPE_VALUE;
        }
        try {
            // Parts are not range-checked; "25:70:90" gives 25*3600 + 70*60 + 90 = 94290. Null,
            // wrong part count or non-numbers return -1.
            return Long.parseLong(timeList[0]) * 60L * 60L
                    + Long.parseLong(timeList[1]) * 60L
                    + Long.parseLong(timeList[2]);
        } catch (NumberFormatException ne) {
            Logger.w(TAG, "FlowControlPolicy NumberFormatException! Time string: " + time);
            return DEFAULT_LONG_TYPE_VALUE;
        }
    }

    /**
     * getNow time
     *
     * @return timestamp
     */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * get current day format string
     *
     * @return day-format string
     */
    public static String getCurDayFormat() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        return format.format(System.currentTimeMillis());
    }

    /**
     * 根据时区偏移获取本地日期
     *
     * @param TimeZoneShift 时区偏移（-12.0-12.0，超出范围按0处理）
     * @param timeMillis    时区日期，时间戳毫秒数
     * @return 获取本地日期
     */
    public static String getNaturalDayWithTimeZoneOffset(float TimeZoneShift, Long timeMillis) {
        // Offsets outside -12 to 12 fall back to 0, so +13 and +14 zones are treated as UTC.
        TimeZoneShift = TimeZoneShift > MAX_ZONE ? 0 : TimeZoneShift;
        TimeZoneShift = TimeZoneShift < MIN_ZONE ? 0 : TimeZoneShift;
        // Hours times 3600000 in ms; for example, 5.5 gives 19800000. Fractional offsets are kept.
        int rawoffect = (int) (TimeZoneShift * SEC_PER_MINUTE * SEC_PER_MINUTE * MYSEC_PER_SEC);
        String[] availableIDs = TimeZone.getAvailableIDs(rawoffect);
        TimeZone timeZone;
        if (availableIDs.length == 0) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = new SimpleTimeZone(rawoffect, availableIDs[0]);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setTimeZone(timeZone);
        Calendar cal = Calendar.getInstance(timeZone);
        // A null timeMillis throws NullPointerException on unboxing.
        cal.setTimeInMillis(timeMillis);
        return sdf.format(cal.getTime());
    }

    /**
     * 通过时间戳，判断北京时间是否是同一天。
     *
     * @param timeMillisA TimeA
     * @param timeMillisB TimeB
     * @return JudgeIfSameNaturalDay
     */
    public static boolean isSameBeiJingNaturalDay(Long timeMillisA, Long timeMillisB) {
        // Compares calendar dates in fixed UTC+8, regardless of the device's zone.
        String dayOfA = getNaturalDayWithTimeZoneOffset(BEIJING_TIME_ZONE, timeMillisA);
        String dayOfB = getNaturalDayWithTimeZoneOffset(BEIJING_TIME_ZONE, timeMillisB);
        if (dayOfA.equals(dayOfB)) {
            return true;
        }
        return false;
    }

    /**
     * 每秒毫秒数
     */
    private static final int MYSEC_PER_SEC = 1000;

    /**
     * 最大时区范围
     */
    private static final int MAX_ZONE = 12;

    /**
     * 最小时区范围
     */
    private static final int MIN_ZONE = -12;

    /**
     * 60 seconds per minute, 60 minutes per hour
     */
    private static final int SEC_PER_MINUTE = 60;

    /**
     * 东八区偏移，单位毫秒
     */
    private static final int UTC8_OFFSET_MILLIS = 8 * 60 * 60 * 1000;

    /**
     * 北京时区偏移，单位小时
     */
    private static final float BEIJING_TIME_ZONE = 8.0F;

    /**
     * default epoch value
     */
    private static final long DEFAULT_LONG_TYPE_VALUE = -1L;

    /**
     * Time format
     */
    private static final String DAY_START_TIME = " 00:00:00";

    /**
     * Time end
     */
    private static final String DAY_END_TIME = " 23:59:59";
}
