package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Arrival execute result.
 *
 */
@Data
@Keep
public class ArrivalExecuteRes {

    /**
     * id.
     */
    @SerializedName("id")
    String id;

    /**
     * 类型。
     */
    @SerializedName("type")
    int type;

    /**
     * 开关标志。
     */
    @SerializedName("switchFlag")
    boolean switchFlag;

    /**
     * 移动国家码。
     */
    @SerializedName("mcc")
    String mcc;

    /**
     * 构造。
     */
    public ArrivalExecuteRes() {}
}
