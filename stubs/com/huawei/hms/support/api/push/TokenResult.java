// Stand-in for the old HMS push API (com.huawei.hms.support.api.push.TokenResult): result of a token request.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {
}
