// Stand-in for the HwID CloudAccount SDK's com.huawei.cloudservice.CloudAccount (account SDK, not served): a signed-in
// account. The stand-in manager never signs anyone in, so none is handed out; its user-info request fails.
package com.huawei.cloudservice;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public class CloudAccount {
    private final Bundle accountInfo = new Bundle();

    public Bundle getAccountInfo() {
        return accountInfo;
    }

    public int getAccountType() {
        return accountInfo.getInt("accountType", 0);
    }

    public String getAuthToken() {
        return accountInfo.getString("serviceToken");
    }

    public String getServiceToken() {
        return accountInfo.getString("serviceToken");
    }

    public String getCountryCode() {
        return accountInfo.getString("countryIsoCode");
    }

    public String getServiceCountryCode() {
        return accountInfo.getString("serviceCountryCode");
    }

    public String getDeviceId() {
        return accountInfo.getString("deviceId");
    }

    public String getDeviceType() {
        return accountInfo.getString("deviceType");
    }

    public String getLoginUserName() {
        return accountInfo.getString("loginUserName");
    }

    public String getStStatus() {
        return accountInfo.getString("STValidStatus");
    }

    public String getUserId() {
        return accountInfo.getString("userId");
    }

    public void getUserInfo(Context context, String queryRange, CloudRequestHandler handler) {
        if (handler != null) {
            handler.onError(new ErrorStatus(CloudAccountManager.ERROR_NO_ACCOUNT, "no HwID service here"));
        }
    }
}
