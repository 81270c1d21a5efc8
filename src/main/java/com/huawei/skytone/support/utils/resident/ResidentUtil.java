/*
 * Formats remaining time and traffic amounts into display strings for the resident bubble, using
 * plural string resources through ResUtils. The formatting methods round upward before choosing a
 * unit: seconds go up to whole minutes, hours or days, and bytes go up to whole megabytes. The
 * nested interfaces hold the second and byte conversion factors that these methods share.
 */
package com.huawei.skytone.support.utils.resident;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.model.R;

import java.text.DecimalFormat;

/**
 * 悬浮气泡工具类
 *
 */
public final class ResidentUtil {
    private static final String TAG = "ResidentUtil";

    private static final int ONE_MINUTE = 60;

    private static final String ZERO = "0 MB";

    interface SecondConvertStandard {
        long SECONDS_PER_HOUR = 3600;

        long SECONDS_PER_DAY = 86400;
    }

    interface ByteConvertStandard {
        long KILOBYTE = 1024;

        long MEGABYTE = 1024 * KILOBYTE;

        long GIGABYTE = 1024 * MEGABYTE;

        long TERABYTE = 1024 * GIGABYTE;
    }

    /**
     * 获取流量包剩余时间,并进行格式化
     *
     * @param usefulLife 流量包剩余时间(秒)
     * @return 格式化后的剩余时间。如：1天1小时
     */
    public static String getFlowRemainTime(long usefulLife) {
        Logger.i(TAG, "getSurplusDate start usefulLife:" + usefulLife);
        // 按整分钟向上取整
        usefulLife = performTimeLestMinute(usefulLife);
        Logger.i(TAG, "getSurplusDate end usefulLife:" + usefulLife);
        // 计算剩余时间：日，时，分
        int allMinute = (int) (usefulLife / ONE_MINUTE);
        int allHour = allMinute / ONE_MINUTE;
        int day = allHour / 24;
        int hour = allHour % 24;
        int minute = allMinute % ONE_MINUTE;

        String result;
        // Once a day is present, minutes are never shown. An exact whole number of days uses the
        // day-only plural.
        if (day > 0 && hour > 0) {
            result = ResUtils.getString(R.string.vsim_flow_surplus_time,
                    ResUtils.getQuantityString(R.plurals.skytone_vsim_day, day, String.valueOf(day)),
                    ResUtils.getQuantityString(R.plurals.skytone_vsim_h, hour, String.valueOf(hour)));
        } else if (day > 0 && hour == 0) {
            result = ResUtils.getQuantityString(R.plurals.vsim_flow_surplus_day, day, String.valueOf(day));
        } else if (hour > 0 && minute > 0) {
            result = ResUtils.getString(R.string.vsim_flow_surplus_time,
                    ResUtils.getQuantityString(R.plurals.skytone_vsim_h, hour, String.valueOf(hour)),
                    ResUtils.getQuantityString(R.plurals.skytone_vsim_min, minute, String.valueOf(minute)));
        } else if (hour > 1 && minute == 0) {
            result = ResUtils.getQuantityString(R.plurals.vsim_flow_surplus_hour, hour, String.valueOf(hour));
        } else if (allMinute == ONE_MINUTE) {
            result = ResUtils.getQuantityString(R.plurals.vsim_flow_surplus_minute, ONE_MINUTE,
                    String.valueOf(ONE_MINUTE));
        } else {
            // This branch covers times under an hour. Zero seconds gives "0" minutes.
            result = ResUtils.getQuantityString(R.plurals.vsim_flow_surplus_minute, minute, String.valueOf(minute));
        }
        return result;
    }

    /**
     * 时间精度：1分钟(非整数)
     *
     * @param usefulLife 剩余时间
     */
    protected static long performTimeLestMinute(long usefulLife) {
        // Zero and negative values are returned unchanged. Example: 61 has remainder 1, so it
        // becomes 61 + 60 - 1 = 120.
        if (usefulLife > 0) {
            long timeTemp = usefulLife % ONE_MINUTE;
            if (timeTemp != 0) {
                usefulLife = usefulLife + ONE_MINUTE - timeTemp;
            }
        }

        return usefulLife;
    }

    /**
     * 格式化时间显示
     *
     * @param time 时间(秒)
     * @return 时间格式化后的数值
     */
    public static String formatTimeSecond(long time) {
        String result;
        if (time >= SecondConvertStandard.SECONDS_PER_DAY) {
            // 天的标准：86400秒=1天；(向上取整)
            long timeDay = (time + SecondConvertStandard.SECONDS_PER_DAY - 1) / SecondConvertStandard.SECONDS_PER_DAY;
            result = ResUtils.getQuantityString(R.plurals.resident_time_day, (int) timeDay, (int) timeDay);
        } else {
            // 小于24小时：时的标准：3600秒=1小时（向上取整）
            long timeHour = (time + SecondConvertStandard.SECONDS_PER_HOUR - 1)
                    / SecondConvertStandard.SECONDS_PER_HOUR;
            result = ResUtils.getQuantityString(R.plurals.resident_time_hour, (int) timeHour, (int) timeHour);
        }
        return result;
    }

    /**
     * 是否是小于等于一小时
     *
     * @param time 时间(秒)
     * @return true：是one hours false：不是one hours
     */
    public static boolean isLessOneHour(long time) {
        return time <= SecondConvertStandard.SECONDS_PER_HOUR;
    }

    /**
     * 格式化流量显示
     *
     * @param b 字节
     * @return 流量格式化后的数值
     */
    public static String formatTrafficByte(long b) {
        // Zero or negative byte counts skip the unit loop and return the fixed "0 MB" text.
        if (b <= 0) {
            Logger.i(TAG, "b is low or equal zero.");
            return ZERO;
        }
        double megabyte = 1D;
        megabyte = ByteConvertStandard.MEGABYTE * megabyte;
        // 向上取整为1M
        double ceilBytes = Math.ceil(b / megabyte) * megabyte;

        long[] div = new long[] {ByteConvertStandard.TERABYTE, ByteConvertStandard.GIGABYTE,
            ByteConvertStandard.MEGABYTE};
        String[] unit = new String[] {"TB", "GB", "MB"};
        String result = null;

        // The units run from largest to smallest, and the first one not larger than the value is
        // used. Since ceilBytes is at least 1 MB whenever b > 0, the MB entry always matches, so
        // the result is never null. Example: 1610612736 bytes gives 1.5, printed as "1.5 GB".
        for (int i = 0; i < div.length; ++i) {
            if (ceilBytes >= div[i]) {
                result = format(ceilBytes / div[i]) + " " + unit[i];
                break;
            }
        }
        return result;
    }

    /**
     * The "#.#" pattern keeps at most one decimal and drops a trailing ".0". If the formatter
     * throws ArithmeticException, the plain double text is returned instead.
     */
    private static String format(double value) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(value);
        } catch (ArithmeticException e) {
            Logger.w(TAG, "format ArithmeticException");
            return String.valueOf(value);
        }
    }

    /**
     * kb转化为b
     *
     * @param size kb
     * @return byte
     */
    public static long kbTob(long size) {
        // Multiplies by 1024; for example, 5 becomes 5120.
        return size * ByteConvertStandard.KILOBYTE;
    }
}
