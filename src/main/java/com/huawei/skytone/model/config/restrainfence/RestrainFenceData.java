/*
 * A serializable pair of a fence id and a fence name, mapped to the JSON keys fenceId and
 * fenceName. Both are null until they are set or deserialized.
 */
package com.huawei.skytone.model.config.restrainfence;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 限制区id和名称
 */
@Keep
public class RestrainFenceData implements Serializable {
    private static final long serialVersionUID = 5913502214931595104L;

    @SerializedName("fenceId")
    private String fenceId;

    @SerializedName("fenceName")
    private String fenceName;

    public String getFenceId() {
        return fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }
}
