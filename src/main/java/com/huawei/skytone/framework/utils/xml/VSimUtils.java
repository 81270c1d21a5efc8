/*
 * Converts traffic amounts between bytes, KB, MB, GB and TB using 1024-based factors, and formats
 * MB amounts as display text. The two rounding converters round any remainder up. The two
 * formatters pick a unit by threshold, with different rules at the boundary.
 */
package com.huawei.skytone.framework.utils.xml;

import com.huawei.skytone.framework.ability.log.Logger;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * <br>
 * VSIM应用使用的util 工具类
 *
 */
public final class VSimUtils {
    private static final String TAG = "VSimUtils";

    private static final String FLUX_MB = "MB";

    private static final String FLUX_TB = "TB";

    private static final String FLUX_GB = "GB";

    private static final String SPACE = " ";

    private static final long NUM_1024 = 1024;

    private static final long NUM_1048576 = 1048576;

    private VSimUtils() {

    }

    /**
     * 把以MB为单位的流量转换为[数值, 单位]结果数组
     *
     * @param mbFlux 以mb为单位的流量
     * @return 结果数组
     */
    public static String[] formatMbFluxData(long mbFlux) {
        Logger.d(TAG, "formatMbFluxData mbFlux:" + mbFlux);
        String[] flux = new String[2];
        double tb = Double.valueOf(mbFlux).doubleValue() / NUM_1048576;
        Logger.d(TAG, "formatMbFluxData tb:" + tb);
        // The test is strictly greater than 1, so exactly 1048576 MB falls through and shows as
        // 1024.00 GB. Likewise, 1024 MB stays 1024 MB, while 2048 MB gives 2.00 and GB.
        if (tb > 1.0) {
            flux[0] = new DecimalFormat("##0.00").format(tb);
            flux[1] = FLUX_TB;
            return flux;
        }

        double gb = Double.valueOf(mbFlux).doubleValue() / NUM_1024;
        Logger.d(TAG, "formatMbFluxData gb:" + gb);
        if (gb > 1.0) {
            flux[0] = new DecimalFormat("##0.00").format(gb);
            flux[1] = FLUX_GB;
            return flux;
        }

        flux[0] = String.valueOf(mbFlux);
        flux[1] = FLUX_MB;
        return flux;
    }

    /**
     * 字节转mb，有余数时向上取整
     *
     * @param bytes 字节数
     * @return mb数
     */
    public static long byteToMb(long bytes) {
        long res;
        // Zero or negative input gives 0. Otherwise a partial megabyte counts as a whole one, so
        // 1048577 bytes gives 2.
        if (bytes > 0) {
            res = bytes / NUM_1048576;
            if (bytes % NUM_1048576 > 0) {
                res += 1;
            }
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * kb转mb，有余数时向上取整
     *
     * @param kb kb数
     * @return mb数
     */
    public static long kb2Mb(long kb) {
        long res;
        // Uses the same rounding as byteToMb with a factor of 1024, so 1025 KB gives 2 and 1024 KB
        // gives 1.
        if (kb > 0) {
            res = kb / NUM_1024;
            if (kb % NUM_1024 > 0) {
                res += 1;
            }
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * 划扣流量显示转换
     *
     * @param value MB流量值
     * @return 显示流量
     */
    public static String mb2Gb(long value) {
        String res;
        double flow = value / 1024.0;
        // Below 1024 MB the raw value is shown, such as 512 MB. An exact multiple drops the
        // decimal (2048 gives 2 GB). Other values keep one decimal, with a dot forced by
        // Locale.ENGLISH (1536 gives 1.5 GB).
        if (flow < 1) {
            // 小于1显示M
            res = String.valueOf(value) + SPACE + FLUX_MB;
        } else {
            if (value % 1024 > 0) {
                res = String.format(Locale.ENGLISH, "%.1f", flow) + SPACE + FLUX_GB;
            } else {
                res = String.valueOf(Math.round(flow)) + SPACE + FLUX_GB;
            }
        }
        return res;
    }

    /**
     * 将流量从kb转换为字节
     *
     * @param value long 型 要转换的流量值
     * @return long
     */
    public static long transKb2Byte(long value) {
        return value * NUM_1024;
    }
}
