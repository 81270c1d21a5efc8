// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.OrderResult): result of an order-detail call.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.pay.OrderResp;

public class OrderResult extends Result {
    private final OrderResp orderResp;

    public OrderResult(OrderResp orderResp) {
        this.orderResp = orderResp;
    }
}
