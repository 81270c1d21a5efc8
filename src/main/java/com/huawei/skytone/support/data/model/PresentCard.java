package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * presentCard object
 */
@Data
@Keep
public class PresentCard implements Serializable {
    private static final long serialVersionUID = 1681160736481828499L;

    /**
     * type of Cards
     */
    public interface CardType {

        /**
         * cash Card
         */
        int CASH_CARD = 0;

        /**
         * packageProduct Card
         */
        int PACKAGE_CARD = 1;
    }

    /**
     * Card id
     */
    @SerializedName("id")
    String id;

    /**
     * CardType
     */
    @SerializedName("cardType")
    int cardType;

    /**
     * Pack id if cardType is packageProduct Card
     */
    @SerializedName("packageId")
    String packageId;

    /**
     * Card name
     */
    @SerializedName("name")
    String name;

    /**
     * Card price
     */
    @SerializedName("price")
    int price;

    /**
     * Card fee
     */
    @SerializedName("fee")
    int fee;

    /**
     * Card fee currency isoCode
     */
    @SerializedName("feeCurrency")
    String feeCurrency;

    /**
     * Card use min threshold
     */
    @SerializedName("threshold")
    int threshold;

    /**
     * Card cycle if Card type is packageProduct Card
     */
    @SerializedName("cycle")
    int cycle;

    /**
     * Card lastValidDays if Card type is cash Card
     */
    @SerializedName("lastValidDays")
    int lastValidDays;

    /**
     * Card limit count
     */
    @SerializedName("limit")
    int limit;

    /**
     * Card content
     */
    @SerializedName("description")
    String description;

    /**
     * Card introduction
     */
    @SerializedName("introduction")
    String introduction;

    /**
     * Card Description Picture
     */
    @SerializedName("descPic")
    String descPic;
}
