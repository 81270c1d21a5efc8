/*
 * Gson maps the JSON keys exposureArea and exposureDuration onto these two int fields, and @Keep
 * stops code shrinking from removing or renaming them.
 */
package com.huawei.android.vsim.interfaces.model.middleplatform;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Card exposure rule.
 */
@Keep
public class CardExposureRule {
    /**
     * A key missing from the JSON leaves the field at its default of 0.
     */
    @SerializedName("exposureArea")
    private int exposureArea;

    @SerializedName("exposureDuration")
    private int exposureDuration;

    public void setExposureArea(int exposureArea) {
        this.exposureArea = exposureArea;
    }

    public void setExposureDuration(int exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    public int getExposureDuration() {
        return exposureDuration;
    }

    public int getExposureArea() {
        return exposureArea;
    }
}
