/*
 * Gson-mapped record of one execution: its time, name, fee, currency and whether it was a
 * deduction or a refund. Each field reads the JSON key of the same name, except orderId, which
 * reads orderID. @Keep stops code shrinking from removing or renaming the class.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 流量卡执行记录
 */
@Data
@Keep
public class CardExeRecord {
    /**
     * 操作
     */
    public interface Operation {
        /**
         * 订购
         */
        int DEDUCTION = 0;

        /***
         * 退订
         */
        int REFUND = 1;
    }

    @SerializedName("executeTime")
    String executeTime;

    // 套餐或者当地流量卡名称
    @SerializedName("name")
    String name;

    // 套餐费用 或者 当地流量卡费用
    @SerializedName("fee")
    int fee;

    // 币种
    @SerializedName("currency")
    String currency;

    // 取值见 Operation
    @SerializedName("operation")
    int operation;

    @SerializedName("orderID")
    String orderId;
}
