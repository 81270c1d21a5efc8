/*
 * One partner parameter (partner id, field name and value) that a card passes through; Lombok adds
 * only getters, so equality is by identity.
 */
package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

import java.io.Serializable;

/**
 * 透传合作方参数值
 */
@Keep
@Getter
public class CardPartnerParamValue implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = -2516578468459371085L;

    /**
     * 合作方id
     */
    @SerializedName("partnerId")
    private String partnerId;

    /**
     * 字段名
     */
    @SerializedName("name")
    private String name;

    /**
     * 字段值
     */
    @SerializedName("value")
    private String value;

    /**
     * Stores the name as given; null and "" are accepted.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
