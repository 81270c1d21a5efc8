/*
 * Plain data holder for a recommended resource: Lombok @Data generates its accessors, equals and
 * hashCode, and @Keep keeps the class through code shrinking.
 */
package com.huawei.android.vsim.interfaces.model;

import androidx.annotation.Keep;

import java.util.Map;

import lombok.Data;

/**
 * vsim recommendresource
 *
 */
@Keep
@Data
public class RecommendResourceInfo {
    private String productID;
    private int type;
    private Map<String, String> name;
    private int price;
    private int cycle;
    private int threshold;
    private int cycleNumber;
}
