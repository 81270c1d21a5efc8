// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.PayResult): result of a call, filled by its TaskApiCall
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

public class PayResult extends Result {
}
