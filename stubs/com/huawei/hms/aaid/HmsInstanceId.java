// Stand-in for the HMS push kit (com.huawei.hms.aaid.HmsInstanceId): hands out the push token. This device has no
// HMS Core, so there is no token (null).
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        return null;
    }
}
