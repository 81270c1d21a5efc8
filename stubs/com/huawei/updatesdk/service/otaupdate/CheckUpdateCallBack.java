// Stand-in for UpdateSDK's com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack (app-market update SDK, not
// served).
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
