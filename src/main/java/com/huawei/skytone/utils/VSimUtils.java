/*
 * Converts traffic amounts between byte, KB, MB, GB and TB units in steps of 1024, and builds
 * display strings from them. Every method is static and keeps no state. formatMbFluxData and mb2Gb
 * pick the largest unit whose value reaches one. The byte and KB converters round any remainder up
 * to the next MB.
 */
package com.huawei.skytone.utils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Vsim工具类
 *
 */
public final class VSimUtils {
    private static final long NUM_1024 = 1024;

    /**
     * 1 << 20 is computed as an int, 1048576, and widened to long; it is the number of MB in one
     * TB.
     */
    private static final long NUM_1048576 = 1 << 20;

    private static final String SPACE = " ";

    private static final String FLUX_MB = "MB";

    private static final String FLUX_GB = "GB";

    private static final String FLUX_TB = "TB";

    private static final String TAG = "VSimUtils";

    private VSimUtils() {
    }

    /**
     * 格式化流量信息
     *
     * @param mbFlux 数据信息（MB）
     */
    public static String[] formatMbFluxData(long mbFlux) {
        Logger.d(TAG, "formatMbFluxData mbFlux:" + mbFlux);
        String[] result = new String[2];
        // The check tb > 1 is strict. 1048576 MB gives exactly 1.0 and falls through to GB,
        // yielding "1024.00" GB, while 2097152 MB yields "2.00" TB.
        double tb = Double.valueOf(mbFlux) / (double) NUM_1048576;
        Logger.d(TAG, "formatMbFluxData tb:" + tb);
        if (tb > 1) {
            // new DecimalFormat(pattern) takes its symbols from the default locale, so the decimal
            // separator follows the device locale.
            DecimalFormat df = new DecimalFormat("##0.00");
            result[0] = df.format(tb);
            result[1] = FLUX_TB;
            return result;
        } else {
            // The GB branch works the same way: 1536 MB gives gb 1.5, formatted as "1.50" GB.
            double gb = Double.valueOf(mbFlux) / NUM_1024;
            Logger.d(TAG, "formatMbFluxData gb:" + gb);
            if (gb > 1) {
                DecimalFormat df = new DecimalFormat("##0.00");
                result[0] = df.format(gb);
                result[1] = FLUX_GB;
                return result;
            } else {
                // Reached for 1024 MB or less, and for zero or negative input; the raw MB count is
                // kept unformatted.
                result[0] = String.valueOf(mbFlux);
                result[1] = FLUX_MB;
                return result;
            }
        }
    }

    /**
     * Byte转MB
     *
     * @param mbFlux 字节
     *
     * @return 流量 MB
     */
    public static long byteToMb(long mbFlux) {
        long flux = 0;
        // This is ceiling division: 1048577 bytes gives 1 + 1 = 2 MB, and exactly 1048576 gives 1.
        // Zero or negative input returns 0.
        if (mbFlux > 0) {
            flux = mbFlux / (1024 * 1024);
            if (mbFlux % (1024 * 1024) > 0) {
                flux += 1;
            }
        }
        return flux;
    }

    /**
     * KB转MB
     *
     * @param kb kb
     *
     * @return 流量 MB
     */
    public static long kb2Mb(long kb) {
        long flux = 0;
        if (kb > 0) {
            // Rounds up the same way as byteToMb: 1025 KB gives 2 MB, and 1024 KB gives 1 MB.
            flux = kb / 1024;
            if (kb % 1024 > 0) {
                flux += 1;
            }
        }
        return flux;
    }

    /**
     * MB转GB。1024进制, 非整GB时四舍五入显示一位小数, 小于1GB显示为MB
     *
     * @param mb 流量
     *
     * @return 流量字符串
     */
    public static String mb2Gb(long mb) {
        final double gb = mb / 1024d;
        // Anything below 1024 MB, including negatives, is printed in MB, for example 512 gives
        // "512 MB".
        if (gb < 1) {
            return mb + SPACE + FLUX_MB;
        } else {
            String flux;
            // A whole number of GB prints with no decimals, so 2048 gives "2 GB". Otherwise %.1f
            // with Locale.ENGLISH keeps a dot and rounds half up, so 1536 gives "1.5 GB" and 2047
            // gives "2.0 GB".
            if (mb % 1024 == 0) {
                flux = String.valueOf(Math.round(gb));
            } else {
                flux = String.format(Locale.ENGLISH, "%.1f", gb);
            }
            return flux + SPACE + FLUX_GB;
        }
    }


    /**
     * 转化kb为byte
     *
     * @param kb kb
     *
     * @return byte
     */
    public static long transKb2Byte(long kb) {
        // The product is not range-checked, so a kb above Long.MAX_VALUE / 1024 wraps around.
        return kb * 1024;
    }
}
