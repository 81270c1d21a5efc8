package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.DateUtils;

/**
 * Time formatting for logs.
 */
public final class sv {
    private sv() {
    }

    /**
     * @param timestamp time in milliseconds
     * @return the time as "yyyy/MM/dd HH:mm:ss"
     */
    public static String e(long timestamp) {
        // Second precision: the milliseconds of the timestamp are dropped.
        return DateUtils.formatDateTimeToSecond(timestamp);
    }
}
