package com.huawei.skytone.framework.utils;

/**
 * 流量相关工具，用于流量的单位转换
 */
public class TrafficUtils {
    /**
     * 把流量转成KB
     *
     * @param traffic 流量数，单位byte
     * @return 流量（KB）
     */
    public static long formatByteToKByte(long traffic) {
        // Integer division truncates, so 1500 bytes becomes 1 KB. Negative input becomes 0.
        long flowKBAmount = traffic / 1024;
        return flowKBAmount < 0 ? 0 : flowKBAmount;
    }

    /**
     * 把流量转成Byte
     *
     * @param traffic 流量数，单位KB
     * @return 流量（byte）
     */
    public static long formatKByteToByte(int traffic) {
        // Zero and negative values are returned unchanged rather than multiplied. The 1024L widens
        // to long, so large KB counts do not overflow int.
        return traffic <= 0 ? traffic : traffic * 1024L;
    }

}
