package com.huawei.android.vsim.logic.reportdevice;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * Configuration of device info reporting
 */
@Configurable(name = "ReportDeviceConfig")
@Keep
public class ReportDeviceConfig extends AbstractConfigurable {
    /**
     * Zero or a negative value means no report has been recorded yet, which isOverInterval treats
     * as due at once.
     */
    private long lastReportTime;
    private boolean isImeisReportSucc;
    private boolean isUdidReportSucc;
    private boolean isSnReportSucc;

    // 15 days in milliseconds
    private long reportInterval = 1296000000L;

    public void setImeisReportSucc(boolean imeisReportSucc) {
        isImeisReportSucc = imeisReportSucc;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public void setReportInterval(long reportInterval) {
        this.reportInterval = reportInterval;
    }

    public void setSnReportSucc(boolean snReportSucc) {
        isSnReportSucc = snReportSucc;
    }

    public void setUdidReportSucc(boolean udidReportSucc) {
        isUdidReportSucc = udidReportSucc;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    public boolean isImeisReportSucc() {
        return isImeisReportSucc;
    }

    public boolean isUdidReportSucc() {
        return isUdidReportSucc;
    }

    public boolean isSnReportSucc() {
        return isSnReportSucc;
    }

    public long getReportInterval() {
        return reportInterval;
    }

    /**
     * Check whether configured report time over a time interval
     *
     * @return true: no report in recent interval，otherwise false
     */
    public boolean isOverInterval() {
        // Math.abs treats a stored time in the future, such as after a clock change, like one in
        // the past, so a backward clock jump longer than the interval also reopens reporting.
        return lastReportTime <= 0 ||
                Math.abs(System.currentTimeMillis() - lastReportTime) > reportInterval;
    }

    /**
     * Whether all device info report success, imei, udid and sn
     *
     * @return true : all imei, udid and sn info report success before，otherwise has not report yet
     */
    public boolean isAllSucc() {
        // Non-short-circuit AND of three booleans gives the same result as &&; all three flags
        // must be set before reporting stops for good.
        return isImeisReportSucc & isUdidReportSucc & isSnReportSucc;
    }
}
