/*
 * Gson fills these two int thresholds from the JSON keys recordThreshold and timeThreshold, and
 * @Keep keeps the class and its members from being removed or renamed by shrinking.
 */
package com.huawei.android.vsim.interfaces.model.middleplatform;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Report policy of the middle platform.
 */
@Keep
public class MiddleEndReportPolicy {

    /**
     * The field stays 0 when its key is absent, and the setters store any int without range
     * checks.
     */
    @SerializedName("recordThreshold")
    private int recordThreshold;

    @SerializedName("timeThreshold")
    private int timeThreshold;

    public void setRecordThreshold(int recordThreshold) {
        this.recordThreshold = recordThreshold;
    }

    public void setTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    public int getRecordThreshold() {
        return recordThreshold;
    }

    public int getTimeThreshold() {
        return timeThreshold;
    }
}
