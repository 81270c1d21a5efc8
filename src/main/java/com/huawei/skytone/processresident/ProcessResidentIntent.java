package com.huawei.skytone.processresident;

import androidx.annotation.Keep;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * 进程常驻意图：来源、是否需要常驻、常驻时长（毫秒，小于0表示长期常驻）以及可忽略的限制
 */
@Keep
public class ProcessResidentIntent {
    /**
     * 选择最优常驻意图：长期常驻优先，其次时长更长的优先（与min一起使用）
     */
    public static final Comparator<ProcessResidentIntent> COMPARATOR = (left, right) -> {
        // A negative duration means long-term, and long-term sorts first. For example, durations
        // -1, 5000 and 3000 order as -1, 5000, 3000, so min picks -1.
        boolean leftLong = left.getDuration() < 0;
        boolean rightLong = right.getDuration() < 0;
        if (leftLong != rightLong) {
            return leftLong ? -1 : 1;
        }
        // Reversed so that longer durations sort earlier. Between two negative durations, the one
        // nearer zero sorts first.
        return Long.compare(right.getDuration(), left.getDuration());
    };

    /**
     * 常驻意图
     */
    public enum ResidentIntent {
        /**
         * 需要常驻
         */
        NEED,

        /**
         * 不需要常驻
         */
        NO_NEED,

        /**
         * 不可常驻（有条件不满足）
         */
        UNAVAILABLE
    }

    private String from;

    /**
     * A fresh intent asks for nothing until it is set to NEED.
     */
    private ResidentIntent residentIntent = ResidentIntent.NO_NEED;

    private long duration;

    private boolean ignoreRestriction;

    private boolean ignoreTimeLimit;

    public String getFrom() {
        return from;
    }

    /**
     * Writes the field that getFrom returns.
     */
    public ProcessResidentIntent setSource(String source) {
        this.from = source;
        return this;
    }

    public ResidentIntent getResidentIntent() {
        return residentIntent;
    }

    public void setResidentIntent(ResidentIntent residentIntent) {
        this.residentIntent = residentIntent;
    }

    /**
     * Same field as setResidentIntent, but chainable.
     */
    public ProcessResidentIntent setIntent(ResidentIntent intent) {
        this.residentIntent = intent;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public ProcessResidentIntent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean isIgnoreRestriction() {
        return ignoreRestriction;
    }

    public ProcessResidentIntent setIgnoreRestriction(boolean ignoreRestriction) {
        this.ignoreRestriction = ignoreRestriction;
        return this;
    }

    public boolean isIgnoreTimeLimit() {
        return ignoreTimeLimit;
    }

    public ProcessResidentIntent setIgnoreTimeLimit(boolean ignoreTimeLimit) {
        this.ignoreTimeLimit = ignoreTimeLimit;
        return this;
    }

    public boolean isNeedResident() {
        return residentIntent == ResidentIntent.NEED;
    }

    /**
     * 手动意图是否应移除：不再需要常驻，或按给定判断已经结束（如时长已用完）
     *
     * @param finished 判断意图是否已结束
     * @return true 应移除
     */
    public boolean shouldRemove(Predicate<ProcessResidentIntent> finished) {
        // Short-circuits, so finished is not consulted once residence is no longer needed.
        return !isNeedResident() || finished.test(this);
    }

    @Override
    public String toString() {
        return "ProcessResidentIntent{from=" + from + ", residentIntent=" + residentIntent + ", duration="
            + duration + ", ignoreRestriction=" + ignoreRestriction + ", ignoreTimeLimit=" + ignoreTimeLimit + '}';
    }
}
