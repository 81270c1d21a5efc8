/*
 * Converts traffic amounts between bytes, KB, MB, GB and TB and formats them for display, using
 * 1024 as the step between units. The conversions to MB round any remainder up and return 0 for
 * zero or negative input. The formatters choose MB, GB or TB by comparing the amount against those
 * steps.
 */
package com.huawei.skytone.framework.utils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 流量格式工具类。
 */
public final class VsimUtils {

    private static final String TAG = "VsimUtils";
    private static final long NUM_1024 = 1024;
    private static final long NUM_1048576 = 1024 * 1024;

    private static final String FLUX_MB = "MB";
    private static final String FLUX_GB = "GB";
    private static final String FLUX_TB = "TB";
    private static final String SPACE = " ";

    private VsimUtils() {
        super();
    }

    /**
     * 格式化剩余流量数据
     *
     * @param mbFlux mbFlux
     * @return 流量
     */
    public static String[] formatMbFluxData(long mbFlux) {
        Logger.d(TAG, "formatMbFluxData mbFlux:" + mbFlux);

        String[] fluxArray = new String[2];

        double tb = Double.valueOf(mbFlux) / NUM_1048576;
        Logger.d(TAG, "formatMbFluxData tb:" + tb);
        // The comparison is strict. 1048576 MB gives tb = 1.0 and falls through to the GB branch,
        // which shows "1024.00" GB. 2097152 MB gives "2.00" TB.
        if (tb > 1) {
            DecimalFormat df = new DecimalFormat("##0.00");
            fluxArray[0] = df.format(tb);
            fluxArray[1] = FLUX_TB;
            return fluxArray;
        }

        double gb = Double.valueOf(mbFlux) / NUM_1024;
        Logger.d(TAG, "formatMbFluxData gb:" + gb);
        // 1024 MB likewise stays "1024" MB, while 1536 MB gives 1.5 and shows "1.50" GB.
        // DecimalFormat uses the default locale's decimal separator.
        if (gb > 1) {
            DecimalFormat df = new DecimalFormat("##0.00");
            fluxArray[0] = df.format(gb);
            fluxArray[1] = FLUX_GB;
            return fluxArray;
        }
        fluxArray[0] = String.valueOf(mbFlux);
        fluxArray[1] = FLUX_MB;

        return fluxArray;
    }

    /**
     * byte转成mb，不足1MB的数据向上取整
     *
     * @param count count
     * @return long
     */
    public static long byteToMb(long count) {
        long formatCount = 0;
        if (count > 0) {
            //count是byte
            formatCount = count / NUM_1048576;
            // Any leftover byte rounds up: 1048577 bytes gives 1 plus a remainder of 1, so the
            // result is 2 MB.
            if (count % NUM_1048576 > 0) {
                formatCount++;
            }
        }
        return formatCount;
    }

    /**
     * 单位KB转成单位MB,不足1MB的数据向上取整
     *
     * @param originCount 流量KB
     * @return 流量MB
     */
    public static long kb2Mb(long originCount) {
        long formatCount = 0;
        if (originCount > 0) {
            formatCount = originCount / NUM_1024;
            if (originCount % NUM_1024 > 0) {
                formatCount++;
            }
        }
        return formatCount;
    }

    /**
     * 将数据从MB转为GB
     * 样式为：100 MB；1.1 GB；2 GB；
     *
     * @param count 流量
     * @return String
     */
    public static String mb2Gb(long count) {
        double total = count / (double) NUM_1024;
        // MB is used below 1 GB and GB from exactly 1 GB up. 100 gives "100 MB". 1126 gives
        // 1.0996, printed with one decimal as "1.1 GB". 2048 has no remainder and gives "2 GB".
        // Locale.ENGLISH keeps the decimal point a dot.
        if (total < 1) {
            return String.valueOf(count) + SPACE + FLUX_MB;
        } else {
            if (count % NUM_1024 > 0) {
                return String.format(Locale.ENGLISH, "%.1f", total) + SPACE + FLUX_GB;
            } else {
                return String.valueOf(Math.round(total)) + SPACE + FLUX_GB;
            }
        }
    }

    /**
     * 将KB转换成Byte 1024Byte = 1KB
     *
     * @param kbyte KB数
     * @return long byte数
     */
    public static long transKb2Byte(long kbyte) {
        // Unlike kb2Mb, no clamp is applied, so a negative input stays negative.
        return kbyte * NUM_1024;
    }
}
