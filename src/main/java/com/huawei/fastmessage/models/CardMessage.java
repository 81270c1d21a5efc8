/*
 * Gson-mapped, Java-serializable card message that holds one nested action. Lombok @Data generates
 * its accessors, and @Keep keeps the class and field names intact under code shrinking.
 */
package com.huawei.fastmessage.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * 卡片消息
 *
 */


@Data
@Keep
public class CardMessage implements Serializable {

    private static final long serialVersionUID = 6028401378263148275L;

    @SerializedName("action")
    private Action action;

    @Data
    @Keep
    public static class Action {

        /**
         * Boxed, so a message without msgType leaves this null rather than 0.
         */
        @SerializedName("msgType")
        private Integer type; // 0: 通知逻辑 1: QuickApp, Native跳转 2: HiAnalytics

        @SerializedName("msg")
        private String message;
    }
}
