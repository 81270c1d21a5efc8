/*
 * Finds the window on one day when a notification may fire by joining four blocks: the rest of
 * that day, starting from now if it is today; the day minus the edge spans from NotifyTimePolicy;
 * the configured daily notification hours; and the policy's valid dates. getFinalTimeBlock retries
 * on a neighbouring day when the result is empty and the day sits on a bound. Each daily block is
 * built by getTimeStamp from seconds past the day's begin time.
 */
package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.support.data.model.NotiPolicyEnhancePeriod;
import com.huawei.skytone.support.utils.policy.NotifyTimePolicy;
import com.huawei.skytone.support.utils.policy.TimeSpan;

import java.util.Locale;

import lombok.NonNull;

public class ExecuteTimeGenerator {
    private static final String TAG = "ExecuteTimeGenerator";

    /**
     * When the joined block is empty, a day on the later of the valid start and startTime retries
     * the next day, and a day on the earlier of the valid end and endTime retries the previous
     * day. The start-side check wins when both bounds fall on the same day. The retried block is
     * returned even if it is still empty.
     */
    TimeBlock getFinalTimeBlock(long timestamp, @NonNull NotiPolicyEnhancePeriod validRegion, long startTime,
            long endTime) {
        TimeBlock result = tryGetFinalTimeBlock(timestamp, validRegion);
        if (result.isEmpty()) {
            long leftBound = Math.max(DateUtils.formatDateToTimestamp(validRegion.getValidStartTime()), startTime);
            if (DateUtils.isSameDay(timestamp, leftBound)) {
                int delta = 1;
                return tryGetFinalTimeBlock(DateUtils.addDays(timestamp, delta), validRegion);
            }
            long rightBound = Math.min(DateUtils.formatDateToTimestamp(validRegion.getValidEndTime()), endTime);
            if (DateUtils.isSameDay(timestamp, rightBound)) {
                int delta = -1;
                return tryGetFinalTimeBlock(DateUtils.addDays(timestamp, delta), validRegion);
            }
        }
        return result;
    }

    /**
     * Passing Long.MIN_VALUE and Long.MAX_VALUE leaves the policy's valid dates as the only bounds
     * for the retry checks.
     */
    TimeBlock getFinalTimeBlock(long timestamp, @NonNull NotiPolicyEnhancePeriod validRegion) {
        return getFinalTimeBlock(timestamp, validRegion, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    private TimeBlock tryGetFinalTimeBlock(long timestamp, NotiPolicyEnhancePeriod validRegion) {
        // here is every single day resolve with common policy
        TimeBlock dailyExecutableTime = getDailyExecutableTime(timestamp);
        TimeBlock availableTime = getAvailableTime(timestamp);
        // here is every single day resolved with the configured notification time
        TimeBlock configureTime = getConfigureTime(timestamp, validRegion);

        // valid region of the policy period
        TimeBlock validTime = getValidTime(validRegion);
        // join all time blocks into the final one
        LogX.i(TAG, String.format(Locale.ENGLISH, "tryGetFinalTimeBLock: dailyExecutable->%s, available->%s, "
                + "configure->%s, validTime->%s", dailyExecutableTime, availableTime, configureTime, validTime));
        TimeBlock finalTimeBlock = TimeBlock.join(dailyExecutableTime, availableTime, configureTime, validTime);
        LogX.i(TAG, String.format(Locale.ENGLISH, "tryGetFinalTimeBlock: final->%s", finalTimeBlock));
        return finalTimeBlock;
    }

    private TimeBlock getValidTime(NotiPolicyEnhancePeriod validRegion) {
        long start = DateUtils.formatDateToTimestamp(validRegion.getValidStartTime());
        long end = DateUtils.formatDateToTimestamp(validRegion.getValidEndTime());
        return new TimeBlock(start, end);
    }

    private TimeBlock getDailyExecutableTime(long timestamp) {
        long start;
        // Starting today's block at the current moment keeps the window from reaching into time
        // that has already passed.
        if (DateUtils.isSameDay(timestamp, System.currentTimeMillis())) {
            start = System.currentTimeMillis();
        } else {
            start = DateUtils.getBeginTimeOfDay(timestamp);
        }
        long end = DateUtils.getEndTimeOfDay(timestamp);
        return new TimeBlock(start, end);
    }

    private TimeBlock getAvailableTime(long timestamp) {
        TimeSpan leftSpan = null;
        TimeSpan rightSpan = null;
        int startTime = TimeSpan.toPassedTimeOfDay("00:00");
        int endTime = TimeSpan.toPassedTimeOfDay("24:00");
        int timeInterval = 60;
        // Keeps the last span containing 00:00 and the last containing 24:00. The block runs from
        // the end of the first span to one hour before the begin of the second. For example, a
        // matched span beginning 22:00 gives an end of 1320 − 60 = 1260 minutes, which is 21:00.
        for (TimeSpan span : NotifyTimePolicy.getTimeSpanList()) {
            if (span.match(startTime)) {
                leftSpan = span;
            }

            if (span.match(endTime)) {
                rightSpan = span;
            }
        }
        long start = leftSpan != null ? TimeSpan.toPassedTimeOfDay(leftSpan.getEnd()) : startTime;
        long end = rightSpan != null ? TimeSpan.toPassedTimeOfDay(rightSpan.getBegin()) - timeInterval :
                endTime;
        // These values are minutes of the day; multiplying by 60 turns them into the seconds that
        // getTimeStamp expects.
        start *= MINUTE_OF_HOUR;
        end *= MINUTE_OF_HOUR;
        return new TimeBlock(getTimeStamp(timestamp, start), getTimeStamp(timestamp, end));
    }

    private TimeBlock getConfigureTime(long timestamp, NotiPolicyEnhancePeriod validRegion) {
        long start = DateUtils.getPassDayInSecs(validRegion.getNotificationStartTime());
        long end = DateUtils.getPassDayInSecs(validRegion.getNotificationEndTime());
        // A negative start falls back to midnight, and an end of zero or less falls back to
        // 23:59:59. So a configured end of 00:00:00 widens the block to the whole day.
        start = start < 0 ? DateUtils.getPassDayInSecs("00:00:00") : start;
        end = end <= 0 ? DateUtils.getPassDayInSecs("23:59:59") : end;
        return new TimeBlock(getTimeStamp(timestamp, start), getTimeStamp(timestamp, end));
    }

    private long getTimeStamp(long currentTimeStamp, long timesInDay) {
        // The seconds are scaled to milliseconds and added to the day's begin time; 3600 gives one
        // hour past midnight.
        return DateUtils.getBeginTimeOfDay(currentTimeStamp) + timesInDay * 1000;
    }

    private static final long MINUTE_OF_HOUR = 60;
    private static final long SECOND_OF_MINUTE = 60;
    private static final long INVALID_CYCLE_BEGIN = Long.MIN_VALUE;
    private static final long INVALID_CYCLE_END = Long.MAX_VALUE;
}
