/*
 * Carries the channel id, mcc and user labels that the policy cache uses to filter stored
 * policies. Lombok's equals compares all three fields and same delegates to it, so two requests
 * match only when every field is equal.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.support.data.cache.core.CacheReq;

import java.util.List;

import lombok.Data;

/**
 * get recommend product cache request
 *
 */
@Data
class RecommendProductPolicyReq implements CacheReq<RecommendProductPolicyReq> {
    private String channelId;

    private String mcc;

    private List<String> userLabels;

    @Override
    public boolean same(RecommendProductPolicyReq other) {
        return isSame(other);
    }

    public boolean isSame(RecommendProductPolicyReq other) {
        return equals(other);
    }

    /**
     * The channelLabels argument is stored as userLabels.
     */
    public static RecommendProductPolicyReq create(String channelId, String mcc,
                                                   List<String> channelLabels) {
        RecommendProductPolicyReq req = new RecommendProductPolicyReq();
        req.setChannelId(channelId);
        req.setMcc(mcc);
        req.setUserLabels(channelLabels);

        return req;
    }
}
