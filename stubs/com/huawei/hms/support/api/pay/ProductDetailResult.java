// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.ProductDetailResult): result of a call, filled by its TaskApiCall
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;
import java.util.List;

public class ProductDetailResult extends Result {
    private String requestId;

    private List<String> productList;

    private List<String> failList;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<String> getProductList() {
        return productList;
    }

    public void setProductList(List<String> productList) {
        this.productList = productList;
    }

    public List<String> getFailList() {
        return failList;
    }

    public void setFailList(List<String> failList) {
        this.failList = failList;
    }
}
