/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and answers calendar
 * questions such as same-day checks, whether a time falls in a window, and minutes since midnight.
 * Each call builds a new SimpleDateFormat, mostly with Locale.US so digits do not change with the
 * device language. Failures are logged and turned into a fallback value of "", 0 or null instead
 * of being thrown, so callers have to check for those values.
 */
package com.huawei.hicloud.base.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.hicloud.base.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {
    public static final int ONE_DAY_IN_MILLIS = 86400000;
    private static final String TAG = "DateUtils";

    /**
     * An invalid pattern raises IllegalArgumentException, which is logged and mapped to "".
     */
    public static String formatDate(Date d, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            return sdf.format(d);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "formatDate error");
            return "";
        }
    }

    public static String formatDateToyMd(long time) {
        Date d = new Date(time);
        return formatDate(d, "yyyy-MM-dd");
    }

    public static String formatDateTime(long time, String format) {
        try {
            Date d = new Date(time);
            return new SimpleDateFormat(format, Locale.US).format(d);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "formatDateTime error");
            return "";
        }
    }

    /**
     * Compares "HH:mm"-style strings character by character, so all three need a zero-padded
     * two-digit hour first. Both bounds are inclusive.
     */
    public static boolean isBetween(String current, String startTime, String endTime) {
        String end = endTime;
        if (startTime.compareTo(end) > 0) {
            // A start later than the end means the window crosses midnight, so the end hour, and a
            // current hour before the start, are pushed past 24. For example, start "22:00" and end
            // "02:00" give an end of "26:00".
            try {
                int num = 24 + Integer.parseInt(endTime.substring(0, 2));
                end = String.format(Locale.getDefault(), "%d%s", new Object[]{Integer.valueOf(num), endTime.substring(2)});
                // Only a current time before the start belongs to the after-midnight part, so only
                // that time is shifted. With start "22:00", end "02:00" and current "01:30",
                // current becomes "25:30", which lies between "22:00" and "26:00", so the result
                // is true.
                if (current.compareTo(startTime) < 0) {
                    int curNum = 24 + Integer.parseInt(current.substring(0, 2));
                    current = String.format(Locale.getDefault(), "%d%s", new Object[]{Integer.valueOf(curNum), current.substring(2)});
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (current.compareTo(startTime) < 0 || current.compareTo(end) > 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns whole minutes since local midnight of the given instant, or of the current time when
     * now is -1. Both dates are cut to minute precision, so 14:35:50 gives 14*60+35 = 875. A parse
     * failure gives 0.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getTodayMins(long now) {
        Date date;
        if (-1 == now) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = new Date(now);
        }
        int min = 0;
        try {
            SimpleDateFormat defaucFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date totoalBegin = df.parse(defaucFormat.format(date) + " 00:00");
            Date current = df.parse(df.format(date));
            if (!(totoalBegin == null || current == null)) {
                min = (int) ((current.getTime() - totoalBegin.getTime()) / 60000);
            }
        } catch (ParseException e) {
            Logger.e(TAG, "e:" + e.getMessage());
        }
        return min;
    }

    /**
     * Compares "yyyy-MM-dd" strings in the default time zone, so two instants on the same local
     * calendar date match however far apart they are.
     */
    public static boolean isSameDay(long date) {
        return formatDateToyMd(date).equals(formatDateToyMd(System.currentTimeMillis()));
    }

    public static boolean isSameDay(long date, long date2) {
        return formatDateToyMd(date).equals(formatDateToyMd(date2));
    }

    public static String getCurTime() {
        return formatDate(new Date(), "yyyy-MM-dd:HH-mm-ss:S");
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" and appends " +0800", so the text is read at a fixed UTC+08:00
     * offset whatever the device zone. Empty input or a parse failure gives 0.
     */
    public static long formatDateToTimestamp(String formatDate) {
        if (TextUtils.isEmpty(formatDate)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        long time = 0;
        try {
            time = sdf.parse(formatDate + " +0800").getTime();
        } catch (ParseException e) {
            Logger.e(TAG, "catch ParseException: " + e.getMessage());
        }
        return time;
    }

    /**
     * Uses the default time zone unless the pattern has a zone field. A result of 0 stands for
     * empty or unparsable input, and isNowBetween treats it as missing.
     */
    public static long formatDateToTimestamp(String formatDate, String fm) {
        long timestamp = 0;
        if (TextUtils.isEmpty(formatDate)) {
            return 0;
        }
        try {
            timestamp = new SimpleDateFormat(fm, Locale.US).parse(formatDate).getTime();
        } catch (ParseException e) {
            Logger.e(TAG, "catch ParseException: " + e.getMessage());
        }
        return timestamp;
    }

    public static boolean isNowBetween(String startTime, String endTime) {
        return isNowBetween(formatDateToTimestamp(startTime, "yyyy-MM-dd HH:mm:ss"), formatDateToTimestamp(endTime, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * A bound of 0 counts as unset and makes the result false. Otherwise both bounds are inclusive
     * against the current clock.
     */
    public static boolean isNowBetween(long startTime, long endTime) {
        if (startTime == 0 || endTime == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (startTime > currentTime || currentTime > endTime) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for empty input and for text the pattern cannot parse.
     */
    public static Date stringToDate(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(time);
        } catch (ParseException e) {
            Logger.e(TAG, "stringToDate ParseException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Integer division truncates toward zero, so 36 hours (129600000 ms) gives 1, and a negative
     * difference gives a negative count. Calendar and time-zone shifts are ignored.
     */
    public static long daysBetween(long oldTimeMillis, long newTimeMillis) {
        return (newTimeMillis - oldTimeMillis) / 86400000;
    }
}
