/*
 * Request key for product discount policy lookups, made up of product, channel and user labels;
 * the cache layer compares requests through same.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.support.data.cache.core.CacheReq;

import java.util.List;

import lombok.Data;

/**
 * @ClassName ProductDiscountPolicyReq
 */
@Data
public class ProductDiscountPolicyReq implements CacheReq<ProductDiscountPolicyReq> {

    // 商品ID
    private String productId;

    // 渠道ID
    private String channelId;

    // 用户标签
    private List<String> userLabels;

    /**
     * The parameters come channel first, then product, which is not the field order of the class.
     */
    public static ProductDiscountPolicyReq create(String channelId, String productId, List<String> userLabels) {
        ProductDiscountPolicyReq req = new ProductDiscountPolicyReq();
        req.setChannelId(channelId);
        req.setProductId(productId);
        req.setUserLabels(userLabels);
        return req;
    }

    /**
     * Uses the Lombok-generated equals, so two requests match only if all three fields are equal;
     * user labels are compared as lists, so their order matters.
     */
    @Override
    public boolean same(ProductDiscountPolicyReq req) {
        return equals(req);
    }
}
