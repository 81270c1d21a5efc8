// Stand-in for UpdateSDK's com.huawei.updatesdk.UpdateSdkAPI (app-market update SDK, not served). No app market is
// installed here, so every check answers at once through onMarketInstallInfo.
package com.huawei.updatesdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class UpdateSdkAPI {
    private UpdateSdkAPI() {
    }

    public static void checkTargetAppUpdate(Context context, String packageName, CheckUpdateCallBack callBack) {
        if (callBack != null) {
            callBack.onMarketInstallInfo(new Intent());
        }
    }
}
