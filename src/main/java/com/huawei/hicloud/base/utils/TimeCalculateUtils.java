/*
 * Static helpers for time arithmetic and formatting: splitting counts by 60, drawing random delays
 * in milliseconds, converting date strings between patterns, formatting epoch milliseconds and
 * countdowns, and comparing calendar days. The two string converters try a dash-separated and then
 * a slash-separated source pattern and fall back to returning the input unchanged. Both get their
 * output pattern from getDesDateFormat, which chooses day-first order for Spanish, French and
 * Portuguese locales. Formatters are created on every call, so no formatter is shared between
 * threads; only the SecureRandom instance is held statically.
 */
package com.huawei.hicloud.base.utils;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeRandom;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * TimeCalculateUtils tool class for time calculation
 *
 */
public abstract class TimeCalculateUtils {

    private static SecureRandom rand = SafeRandom.getRandom();

    private static final long NUM_60 = 60L;
    private static final long NUM_ZERO = 0L;
    private static final String TAG = "TimeCalculateUtils";

    /**
     * Returns the remainder of progress divided by 60, or 0 once progress exceeds max; for
     * example, 135 with max 200 gives 15.
     */
    public static long getMinite(long progress, long max) {
        if (progress > max) {
            return 0;
        }
        return progress % NUM_60;
    }

    /**
     * Clamps progress to max before dividing, so 250 with max 200 gives 200 / 60 = 3.
     */
    public static long getHour(long progress, long max) {
        if (progress > max) {
            progress = max;
        }
        return progress / NUM_60;
    }

    /**
     * Generate a random time
     */
    public static long getRandomTime() {
        // A non-zero delay is only possible before 00:30: at 00:10 the bound is 20 minutes, and at
        // any later hour or minute it stays 0.
        Calendar calendar = Calendar.getInstance();
        long day = 0;
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
            day = 30 - calendar.get(Calendar.MINUTE);
        }

        if (day <= 0) {
            day = NUM_ZERO;
        }
        float intMin = SafeRandom.getRandom().nextFloat() * day;

        // The cast applies before multiplying, so the random float is cut to whole minutes: 7.8
        // becomes 7, giving 420000 ms.
        return (long) intMin * NUM_60 * 1000;
    }

    public static long getRandomTimeInHour() {
        // Uniform delay in [0, 3600000) milliseconds, which is within one hour.
        return (long) (rand.nextFloat() * NUM_60 * NUM_60 * 1000);
    }

    /**
     * Duration format conversion
     *
     */
    public static String[] formatTimeMinute(long seconds) {
        // Returns the quotient and remainder of seconds by 60, each padded to at least two digits:
        // 125 gives ["02", "05"] and 6000 gives ["100", "00"].
        String[] time = new String[2];
        long minite = seconds % 60;
        long hour = seconds / 60;
        try {
            DecimalFormat df = new DecimalFormat("00");
            time[0] = df.format(hour);
            time[1] = df.format(minite);
        } catch (IllegalArgumentException e) {
            // If DecimalFormat throws, the unpadded digits are used instead.
            time[0] = String.valueOf(hour);
            time[1] = String.valueOf(minite);
        }
        return time;
    }

    /**
     * Integer division truncates, so 119 gives 1.
     */
    public static int secondToMinite(int playTime) {
        return playTime / 60;
    }

    /**
     * Converts a date-time string in either source pattern to a date-only string in locale order;
     * null or empty input is returned as given.
     */
    public static String formatValidTime(String validTime) {
        if (StringUtils.isEmpty(validTime)) {
            return validTime;
        }

        String format = formatDataTime(validTime, "yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(format)) {
            return format;
        }

        format = formatDataTime(validTime, "yyyy/MM/dd HH:mm:ss");
        if (!StringUtils.isEmpty(format)) {
            return format;
        }

        // when the format is not search and return src validTime
        return validTime;
    }

    /**
     * Returns the date part in year-first or locale-dependent day-first order, or null when
     * srcPatter cannot parse the text; parsing uses Locale.US so digits and separators do not
     * depend on the device language.
     */
    private static String formatDataTime(String validTime, String srcPatter) {
        String format = "yyyy/MM/dd";
        String desPatter = getDesDateFormat(format, "dd/MM/yyyy");

        SimpleDateFormat srcFormat = new SimpleDateFormat(srcPatter, Locale.US);
        Date date;
        try {
            date = srcFormat.parse(validTime);
            SimpleDateFormat desFormat = new SimpleDateFormat(desPatter, Locale.US);
            return desFormat.format(date);
        } catch (ParseException e) {
            Logger.d(TAG, "catch ParseException when formatRecordDate: " + e.getMessage());

        }

        return null;
    }

    /**
     * Same as formatValidTime, but the output keeps hours, minutes and seconds.
     */
    public static String formatDetailedValidTime(String validTime) {
        if (StringUtils.isEmpty(validTime)) {
            return validTime;
        }

        String format = formatDetailedDataTime(validTime, "yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(format)) {
            return format;
        }

        format = formatDetailedDataTime(validTime, "yyyy/MM/dd HH:mm:ss");
        if (!StringUtils.isEmpty(format)) {
            return format;
        }

        // when the format is not search and return src validTime
        return validTime;
    }

    /**
     * Parses with srcPatter and prints with the time part kept; returns null on a ParseException.
     */
    private static String formatDetailedDataTime(String validTime, String srcPatter) {
        String desFormat = "yyyy/MM/dd HH:mm:ss";
        String desPatter = getDesDateFormat(desFormat, "dd/MM/yyyy HH:mm:ss");

        SimpleDateFormat srcFormat = new SimpleDateFormat(srcPatter, Locale.US);
        Date date;
        try {
            date = srcFormat.parse(validTime);
            SimpleDateFormat desSimpleDateFormat = new SimpleDateFormat(desPatter, Locale.US);
            return desSimpleDateFormat.format(date);
        } catch (ParseException e) {
            Logger.d(TAG, "catch ParseException when formatRecordDate: " + e.getMessage());

        }

        return null;
    }

    public static String ms2Date(long millSec) {
        Date date = new Date(millSec);
        // Uses the default locale and time zone, with minute precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatCountdownTime(long time) {
        String timecount = "";
        // The input is taken as milliseconds and cut to whole seconds, and those seconds are
        // printed as quotient and remainder by 60: 125000 ms gives "02:05".
        long hourt = time / 1000;
        int hour = (int) (hourt / 60);
        int min = (int) (hourt % 60);
        timecount = String.format(Locale.getDefault(), "%02d:%02d", hour, min);
        return timecount;
    }

    /**
     * Returns otherDateFormat only when the default locale's language is es, fr or pt; any other
     * language gets defDateFormat.
     */
    public static String getDesDateFormat(String defDateFormat, String otherDateFormat) {
        String desDateFormat = defDateFormat;
        Locale locale = Locale.getDefault();
        String[] localDateFormatArray = new String[] {"es", "fr", "pt"};
        for (String localDateFormat : localDateFormatArray) {
            if (localDateFormat.equals(locale.getLanguage())) {
                desDateFormat = otherDateFormat;
                break;
            }
        }
        return desDateFormat;
    }

    /**
     * Compares year, month and day of month in the default Calendar time zone, so the time of day
     * is ignored.
     */
    public static boolean isSameDate(Date date1, Date date2) {  
        Calendar calendar1 = Calendar.getInstance();  
        calendar1.setTime(date1);  
  
        Calendar calendar2 = Calendar.getInstance();  
        calendar2.setTime(date2);  
        boolean isSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);  
        boolean isSameMonth = isSameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);  
        return isSameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);  
    }  


}
