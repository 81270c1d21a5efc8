/*
 * Wraps a list of product discount policies in a Lombok data holder; the static factory builds an
 * instance from a list in one call.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.support.data.model.ProductDiscountPolicy;

import java.util.List;

import lombok.Data;

/**
 * @ClassName ProductDiscountPolicyData
 */
@Data
public class ProductDiscountPolicyData {

    private static final String TAG = "ProductDiscountPolicyData";

    private List<ProductDiscountPolicy> policyList;

    /**
     * Stores the given list reference as is, so a null list yields a holder whose policy list is
     * null.
     */
    public static ProductDiscountPolicyData create(List<ProductDiscountPolicy> policyList) {
        ProductDiscountPolicyData obj = new ProductDiscountPolicyData();
        obj.setPolicyList(policyList);
        return obj;
    }
}
