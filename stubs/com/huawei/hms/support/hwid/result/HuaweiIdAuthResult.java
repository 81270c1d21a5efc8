// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.result.HuaweiIdAuthResult): result of a sign-in.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Result;

public class HuaweiIdAuthResult extends Result {
}
