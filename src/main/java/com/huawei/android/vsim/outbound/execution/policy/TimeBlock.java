package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.DateUtils;

import java.util.Locale;

import lombok.Getter;
import lombok.NonNull;

/**
 * 时间区间 [begin, end)。
 */
public class TimeBlock {
    /**
     * 开始时间
     */
    @Getter
    private long begin;

    /**
     * 结束时间
     */
    @Getter
    private long end;

    TimeBlock(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    public boolean isEmpty() {
        // A negative begin, or an end at 0 or below, is treated as empty like an inverted range.
        return end <= 0 || begin < 0 || begin >= end;
    }

    /**
     * generate execute time between begin and end.
     *
     * @return a random value (begin <= value < end)
     */
    public long genExecuteTime() {
        // The span is cast to int, so it must be positive and below Integer.MAX_VALUE ms, about
        // 24.8 days. Call this only on a non-empty block.
        return begin + SafeRandom.nextInt((int)(end - begin));
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "[%s, %s]" , DateUtils.refFormatNowDate(begin), DateUtils.refFormatNowDate(end));
    }

    /**
     * join timeblock collection to new timeblock.
     *
     * @param timeBlocks time block array
     * @return intersection of the time blocks; if any time block is empty, return an empty block.
     */
    public static TimeBlock join(@NonNull TimeBlock... timeBlocks) {
        // Begin starts at 0, so taking the max with non-empty blocks keeps it at least 0.
        long begin = 0;
        long end = 0;
        for (TimeBlock item : timeBlocks) {
            if (item.isEmpty()) {
                return new TimeBlock(0,0);
            }
            begin = Math.max(begin, item.begin);
            // An end of 0 means no end is set yet, so the first block's end is taken as it is.
            if (end <= 0) {
                end = item.end;
            } else {
                end = Math.min(end, item.end);
            }
        }
        // Disjoint inputs give begin >= end, which isEmpty reports. [10,50) with [20,40) gives
        // [20,40), but [10,20) with [30,40) gives the empty [30,20). A zero-length array gives
        // (0,0).
        return new TimeBlock(begin, end);
    }
}
