/*
 * Holds one timer entry. The builder copies interval, listener and label, and sets the trigger
 * time to the current wall-clock time plus the interval; hasExpired later compares the clock
 * against that time.
 */
package com.huawei.skytone.base.timer.lighttimer.schema;

import com.huawei.skytone.base.timer.lighttimer.interf.LightTimerListener;

/**
 * 轻量级定时器，定时任务
 *
 */
public class LightTimerTask {
    private long interval;
    private LightTimerListener listener;
    private String label;
    private long triggerTime;

    public long getInterval() {
        return interval;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public LightTimerListener getListener() {
        return listener;
    }

    public String getLabel() {
        return label;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasExpired() {
        // Expired once the current time reaches triggerTime; for example, a task built at 1000000
        // with interval 3000 counts as expired from 1003000 on.
        return System.currentTimeMillis() >= triggerTime;
    }

    public static class Builder {
        private long interval;
        private LightTimerListener listener;
        private String label;

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setListener(LightTimerListener listener) {
            this.listener = listener;
            return this;
        }

        public long getInterval() {
            return interval;
        }

        public LightTimerListener getListener() {
            return listener;
        }

        public String getLabel() {
            return label;
        }

        public LightTimerTask build() {
            LightTimerTask task = new LightTimerTask();
            task.interval = this.interval;
            task.listener = this.listener;
            task.label = this.label;
            // Computed once per build, so the countdown starts here rather than at schedule, and a
            // builder reused later yields a later trigger time. The default interval of 0 gives a
            // task that schedule rejects.
            task.triggerTime = System.currentTimeMillis() + this.interval;
            return task;
        }
    }
}
