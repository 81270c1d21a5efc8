/*
 * Analytics event payload read from the compact JSON keys e, v and x. Its fields are
 * package-private, and Lombok @Data generates the accessors.
 */
package com.huawei.fastmessage.models.hianalytics;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

import lombok.Data;

/**
 * HiAnalytics 打点消息
 *
 */


@Data
@Keep
public class HiAnalyticsMessage implements Serializable {

    private static final long serialVersionUID = -4733452788725240943L;

    @SerializedName("e")
    String eventId;

    @SerializedName("v")
    Integer logVer;

    /**
     * A LinkedHashMap keeps the JSON key order when Gson fills it.
     */
    @SerializedName("x")
    LinkedHashMap<String, String> data;
}
