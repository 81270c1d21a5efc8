/*
 * Converts between timestamps and calendar days: it parses date strings at a fixed UTC+8 offset,
 * shifts times by whole days, and compares or formats days as yyyy-MM-dd strings, either in the
 * default zone or at a given hour offset. Each method builds its own SimpleDateFormat, which is
 * not thread-safe, so no formatter is shared between calls.
 */
package com.huawei.skytone.support.utils.common;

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
 * 日期工具类
 */
public final class DateUtil {
    private static final String TAG = "DateUtil";

    private DateUtil() {

    }

    /**
     * 日期格式化到时间戳
     *
     * @param date 要转换的日期字符
     * @return 转换后的日期
     */
    public static long formatDateToTimestamp(String date) {
        // Stays 0 for an empty input or an unparsable string, so 0 also signals failure.
        long res = 0;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
            // The input carries no zone, so +0800 is appended for the pattern's Z to read;
            // midnight in the input becomes 16:00 UTC of the previous day.
            String timeZone = " +0800";
            try {
                Date dateTmp = formatter.parse(date + timeZone);
                res = dateTmp.getTime();
            } catch (ParseException e) {
                Logger.e(TAG, "DateUtil catch ParseException: ");
            }
        }
        return res;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间的时间戳
     */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * 对某个时刻时间进行加减运算
     *
     * @param time 某个时刻
     * @param days 加/减天数(正数为加，负数为减)
     * @return 变更后的时间
     */
    public static long addDays(long time, int days) {
        // The calendar uses the default zone, so across a daylight-saving change adding one day
        // keeps the wall-clock time and may span 23 or 25 hours rather than 86,400,000 ms.
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(time));
        ca.add(Calendar.DATE, days);
        Date date = ca.getTime();
        return date.getTime();
    }

    /**
     * 判断两个时间戳是否是同一天
     *
     * @param day1 时间戳1
     * @param day2 时间戳2
     * @return true 同一天; false 非同一天
     */
    public static boolean isSameDay(long day1, long day2) {
        return compareDay(day1, day2) == 0;
    }

    /**
     * 比较两个时间戳的日期
     *
     * @param curTime   比较的时间戳1
     * @param lastTime  比较的时间戳2
     * @return 日期字符串的比较结果，0表示同一天
     */
    public static int compareDay(long curTime, long lastTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String curDate = simpleDateFormat.format(curTime);
        String lastDate = simpleDateFormat.format(lastTime);
        // Zero-padded yyyy-MM-dd strings sort in date order, so the sign is negative when curTime
        // falls on an earlier day in the default zone, 0 on the same day and positive on a later
        // one.
        return curDate.compareTo(lastDate);
    }

    /**
     * 获取当前日期
     *
     * @return 日期格式的当前时间
     */
    public static String getCurDayFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 根据时区偏移量将时间戳按自然日划分
     *
     * @param timeZone     时区偏移的小时数,范围在负12至正12,超出范围按0处理
     * @param curTimeStamp 所要获取自然日的时间戳
     * @return 相应时间戳按时区划分为自然日的字符串
     */
    public static String getNaturalDayWithTimeZoneOffset(float timeZone, Long curTimeStamp) {

        // 设置偏移量
        timeZone = (timeZone > 12.0f || timeZone < -12.0f) ? 0.0f : timeZone;
        // Example: 8 gives 28,800,000 ms and 5.5 gives 19,800,000; values outside -12..12 were
        // already reset to 0, which is UTC.
        int offset = (int) (timeZone * 60 * 60 * 1000);
        String[] timeIDs = TimeZone.getAvailableIDs(offset);
        TimeZone curTimeZone;
        // No ID matches an unusual offset such as 0.3 hours, and then the device default zone is
        // used.
        if (timeIDs.length == 0) {
            curTimeZone = TimeZone.getDefault();
        } else {
            // The first ID only names the zone; a SimpleTimeZone built this way has no
            // daylight-saving rules, so the offset stays fixed all year.
            curTimeZone = new SimpleTimeZone(offset, timeIDs[0]);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setTimeZone(curTimeZone);
        // 设置当前时间
        Calendar c = Calendar.getInstance(curTimeZone);
        c.setTimeInMillis(curTimeStamp);

        return sdf.format(c.getTime());
    }

    /**
     * 判断两个时间是否是北京时间的同一天
     *
     * @param day1 时间戳1
     * @param day2 时间戳2
     * @return true 同一天; false 非同一天
     */
    public static boolean isSameBeiJingNaturalDay(Long day1, Long day2) {

        // Both days are taken at a fixed +8 hour offset, so 23:30 and 00:30 at that offset on
        // consecutive days count as different days though only an hour apart.
        String defaultDay1 = DateUtil.getNaturalDayWithTimeZoneOffset(8, day1);
        String defaultDay2 = DateUtil.getNaturalDayWithTimeZoneOffset(8, day2);
        return defaultDay1.equals(defaultDay2);
    }
}
