/*
 * Records the first boot time stamp in milliseconds and reports whether the current time is still
 * within 24 hours of it. A stamp of zero or less means no time has been recorded yet.
 * updateTimeStampIfNeed fills in the stamp once, and isInFirstBootInterval treats a missing stamp
 * as inside the window.
 */
package com.huawei.skytone.model.config.initial;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * InitialInnerConfig
 */
@Configurable(name = "InitialInnerConfig")
@Keep
public class InitialInnerConfig extends SerializableConfigurable {
    private static final long serialVersionUID = 8740231758152403389L;

    /**
     * FirstBootTime check interval，24*3600*1000 MilliSecond
     */
    private static final long FIRST_BOOT_CHECK_DELAY = 24 * 3600 * 1000L;

    /*
     * 第一次开机时间/时间戳
     */
    private long firstBootTimeStamp = 0L;

    public long getFirstBootTimeStamp() {
        return firstBootTimeStamp;
    }

    /**
     * 当前是否在第一次开机的检测区间内
     *
     * @return True,在区间;False,非区间
     */
    public boolean isInFirstBootInterval() {
        // Example: a stamp from 23 hours ago gives a difference of 82,800,000 ms, which is at most
        // 86,400,000, so the result is true. At 25 hours the result is false. A stamp in the
        // future gives a negative difference and also returns true.
        return firstBootTimeStamp <= 0
                || System.currentTimeMillis() - firstBootTimeStamp <= FIRST_BOOT_CHECK_DELAY;
    }

    public void setFirstBootTimeStamp(long firstBootTimeStamp) {
        this.firstBootTimeStamp = firstBootTimeStamp;
    }

    /**
     * 如果需要则按照当前时间更新对应的内存变量
     */
    public void updateTimeStampIfNeed() {
        // Only an unset stamp is overwritten, so repeated calls keep the first recorded time.
        if (firstBootTimeStamp <= 0) {
            firstBootTimeStamp = System.currentTimeMillis();
        }
    }
}
