/*
 * Holds the fence-list settings registered under the name in @Configurable: a list of SkytoneFence
 * entries plus values for airport HA queries, mapped from JSON keys by Gson's @SerializedName.
 * Defaults apply when a key is absent: the outbound HA calculation flag is 1, airport frequency is
 * 1, the query count and begin time are 0, and udidGrayRegular is empty. @Keep stops shrinking
 * tools from removing or renaming the class.
 */
package com.huawei.skytone.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.support.data.model.SkytoneFence;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of skytone fences and airport HA queries.
 *
 */
@Keep
@Configurable(name = "SkytoneFenceConfig")
public class SkytoneFenceConfig extends SerializableConfigurable {
    private static final long serialVersionUID = 3792215914653858468L;
    private List<SkytoneFence> fenceList = new ArrayList<>();

    @SerializedName("enableOutboundHACalc")
    private int enableOutboundHACalc = 1;

    @SerializedName("airPortFreq")
    private int airPortFreq = 1;

    @SerializedName("udidGrayRegular")
    private String udidGrayRegular = "";

    @SerializedName("currPeriodQueryCount")
    private int currPeriodQueryCount = 0;

    @SerializedName("airPortHaQueryBeginTime")
    private long airPortHaQueryBeginTime = 0L;

    public boolean enableOutBoundHaCalc() {
        // Only the exact value 1 enables it; 0, 2 or a negative number all return false.
        return enableOutboundHACalc == 1;
    }

    public int getAirPortFreq() {
        return airPortFreq;
    }

    public long getAirPortHaQueryBeginTime() {
        return airPortHaQueryBeginTime;
    }

    public int getCurrPeriodQueryCount() {
        return currPeriodQueryCount;
    }

    public int getEnableOutboundHACalc() {
        return enableOutboundHACalc;
    }

    public List<SkytoneFence> getFenceList() {
        return fenceList;
    }

    public String getUdidGrayRegular() {
        return udidGrayRegular;
    }

    public void setAirPortFreq(int airPortFreq) {
        this.airPortFreq = airPortFreq;
    }

    public void setAirPortHaQueryBeginTime(long airPortHaQueryBeginTime) {
        this.airPortHaQueryBeginTime = airPortHaQueryBeginTime;
    }

    public void setCurrPeriodQueryCount(int currPeriodQueryCount) {
        this.currPeriodQueryCount = currPeriodQueryCount;
    }

    public void setEnableOutboundHACalc(int enableOutboundHACalc) {
        this.enableOutboundHACalc = enableOutboundHACalc;
    }

    public void setFenceList(List<SkytoneFence> fenceList) {
        // Keeps the caller's list reference as is, and getFenceList returns that same reference,
        // so changes made through either side show in this config.
        this.fenceList = fenceList;
    }

    public void setUdidGrayRegular(String udidGrayRegular) {
        this.udidGrayRegular = udidGrayRegular;
    }
}
