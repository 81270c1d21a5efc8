/*
 * Describes one restraint group: two mcc strings and a list of RestrainFenceData read from the
 * JSON key restrain, which differs from the field name. Instances of this class are the value type
 * of the map in RestrainFenceGroupConfig.
 */
package com.huawei.skytone.model.config.restrainfence;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 限制区配置
 */
@Keep
public class RestrainFenceGroupData implements Serializable {
    private static final long serialVersionUID = 8604030291985188543L;

    @SerializedName("mcc1")
    private String mcc1;

    @SerializedName("mcc2")
    private String mcc2;

    /**
     * 限制区配置
     */
    @SerializedName("restrain")
    private List<RestrainFenceData> restrainFenceDataList;

    public String getMcc1() {
        return mcc1;
    }

    public String getMcc2() {
        return mcc2;
    }

    /**
     * Null when the restrain key is absent, because the list has no initializer. Callers need a
     * null check before iterating over it.
     */
    public List<RestrainFenceData> getRestrainFenceDataList() {
        return restrainFenceDataList;
    }

    public void setMcc1(String mcc1) {
        this.mcc1 = mcc1;
    }

    public void setMcc2(String mcc2) {
        this.mcc2 = mcc2;
    }

    public void setRestrainFenceDataList(List<RestrainFenceData> restrainFenceDataList) {
        this.restrainFenceDataList = restrainFenceDataList;
    }
}
