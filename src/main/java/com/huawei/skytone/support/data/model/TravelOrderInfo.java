/*
 * Serializable order data for one service card, parsed from JSON by Gson, with a list of active
 * orders and a list of VSIM cards.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务卡片-订单信息
 */
@Keep
@Getter
@Setter
public class TravelOrderInfo implements Serializable {

    /**
     * Fixed so that serialized instances can be read back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 6709655227115870145L;

    /**
     * 订单生效信息（可能是多个）
     */
    @SerializedName("orders")
    private List<TravelOrderItem> orders;

    /**
     * VSIM信息
     */
    @SerializedName("cards")
    private List<TravelVSimCard> cards;
}
