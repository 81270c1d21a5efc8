// Stand-in for an obfuscated class of the HMS IAP kit (com.huawei.hms.iap.e): the API options of client c.
package com.huawei.hms.iap;

import com.huawei.hms.api.Api;

public class e implements Api.ApiOptions.Optional {
}
