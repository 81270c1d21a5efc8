// Stand-in for the HMS account kit (com.huawei.hms.support.api.hwid.SignInResult): result of the old sign-in API.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignInResult extends Result {
}
