/*
 * Wraps the policy list that RecommendProductPolicyCache reads from and writes to its table;
 * Lombok's @Data generates the accessors, equals and hashCode.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.support.data.model.RecommendProductPolicy;

import java.util.List;

import lombok.Data;

/**
 * Recommend product cache data
 *
 */
@Data
class RecommendProductPolicyData {
    private static final String TAG = "RecommendProductPolicyData";

    /**
     * Policy list
     */
    private List<RecommendProductPolicy> policyList;

    /**
     * Stores the given list itself rather than a copy, so later edits to that list show through.
     */
    public static RecommendProductPolicyData of(List<RecommendProductPolicy> policies) {
        RecommendProductPolicyData data = new RecommendProductPolicyData();
        data.setPolicyList(policies);

        return data;
    }
}
