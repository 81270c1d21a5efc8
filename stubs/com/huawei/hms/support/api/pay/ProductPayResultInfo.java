// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.ProductPayResultInfo): product pay result read from an Intent
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
}
