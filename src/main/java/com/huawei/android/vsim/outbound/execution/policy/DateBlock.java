/*
 * Narrows the from–to date range so it begins no earlier than validStart or the current time and
 * spans at most maxDuration days. randomDate then picks a random whole-day offset from that start.
 */
package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.DateUtils;

import lombok.Getter;

public class DateBlock {
    /**
     * the start timestamp with date
     */
    @Getter
    private long startTime;
    /**
     * the end timestamp with date
     */
    @Getter
    private long endTime;

    DateBlock(String from, String to, long validStart, int maxDuration) {
        long blockStart = DateUtils.formatDateToTimestamp(from);
        long blockEnd = DateUtils.formatDateToTimestamp(to);

        long start = Math.max(validStart, blockStart);
        startTime = Math.max(start, System.currentTimeMillis());
        endTime = Math.min(blockEnd, DateUtils.addDays(startTime, maxDuration));
    }

    long randomDate() {
        // Counts whole days between the bounds, so a span under one day or an inverted span gives
        // zero and randomDate returns startTime.
        int diff = (int) ((endTime - startTime) / 86400000L);
        int day = diff <= 0 ? 0 : SafeRandom.nextInt(diff);
        return startTime + day * 86400000L;
    }

}
