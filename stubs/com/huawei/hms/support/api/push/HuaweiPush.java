// Stand-in for the old HMS push API (com.huawei.hms.support.api.push.HuaweiPush): the push Api for
// HuaweiApiClient, and HuaweiPushApi.getToken. This device has no HMS Core: the token request never answers.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;

public final class HuaweiPush {
    public static final Api<Api.ApiOptions.Optional> PUSH_API = new Api<>("HuaweiPush.API");

    public static final PushApi HuaweiPushApi = new PushApi();

    private HuaweiPush() {
    }

    public static final class PushApi {
        public PendingResult<TokenResult> getToken(com.huawei.hms.api.HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public void setResultCallback(ResultCallback<TokenResult> callback) {
                }
            };
        }
    }
}
