package com.huawei.skytone.model.config.businessnotify.data;

import androidx.annotation.Keep;

/**
 * How many business notifications were shown on the day of the last one, and when that was.
 */
@Keep
public class NotifyRecordData {
    /**
     * The time of the last notification; num counts the ones shown on that day.
     */
    private long time;

    private int num;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
