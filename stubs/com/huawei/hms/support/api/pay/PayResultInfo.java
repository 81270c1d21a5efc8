// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.PayResultInfo): pay result read from an Intent
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
