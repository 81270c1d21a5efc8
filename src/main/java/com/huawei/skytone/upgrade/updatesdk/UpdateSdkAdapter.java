/*
 * Turns the update SDK's callback-based check for one package into a blocking call that returns a
 * promise already completed. getUpgradeInfo first rejects an empty package name or a locked user.
 * It then starts the SDK check and waits up to 20 seconds for a callback to complete an inner
 * promise. The SDK's ApkUpgradeInfo is copied into an ApkUpgradeInfoInner holding the download
 * URL, SHA-256 and version. Code -1 means failure; code 0 with a null result means the SDK
 * answered without usable upgrade info.
 */
package com.huawei.skytone.upgrade.updatesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.upgrade.ApkUpgradeInfoInner;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

/**
 * 调用软件更新sdk接口
 *
 */
public class UpdateSdkAdapter {
    private static final String TAG = "UpdateSdkAdapter";

    /**
     * get apk upgrade info
     *
     * @param pkgName package name
     * @return api {@link ApkUpgradeInfoInner}
     */
    public Promise<ApkUpgradeInfoInner> getUpgradeInfo(String pkgName) {
        // 失败时返回给调用者的结果
        final Promise<ApkUpgradeInfoInner> caller = new Promise<>();

        // 默认设置为失败状态
        caller.complete(-1, null);

        if (TextUtils.isEmpty(pkgName)) {
            Logger.e(TAG, "Input pkgName is empty!");
            return caller;
        }

        // While the user is locked no SDK call is made, and the caller gets the promise already
        // failed with -1.
        if (!Hive.INST.route(SysApiService.class).isUserUnlocked()) {
            Logger.e(TAG, "User is locked!");
            return caller;
        }

        // 调用更新SDK
        final Promise<ApkUpgradeInfo> checkPromise = new Promise<>();
        // Each callback branch completes checkPromise once, which releases the timed wait below.
        UpdateSdkAPI.checkTargetAppUpdate(ContextUtils.getApplicationContext(), pkgName, new CheckUpdateCallBack() {

            @Override
            public void onUpdateInfo(Intent intent) {
                Logger.i(TAG, "onUpdateInfo");
                ApkUpgradeInfo apkUpgradeInfo = null;
                if (null != intent) {
                    // A missing intent or a missing updatesdk_update_info extra still completes
                    // with code 0 and a null result, so callers see success with no info rather
                    // than failure.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (null != info) {
                        apkUpgradeInfo = (ApkUpgradeInfo) info;
                    } else {
                        Logger.i(TAG, "get serializable from intent failed!");
                    }
                } else {
                    Logger.e(TAG, "intent is null!");
                }

                checkPromise.complete(0, apkUpgradeInfo);
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Logger.e(TAG, "AppMarket not installed!");
                // The missing-market case and both store error callbacks complete with -1, which
                // the code below turns into the pre-failed caller.
                checkPromise.complete(-1, null);
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                Logger.e(TAG, "onMarketStoreError: " + responseCode);
                checkPromise.complete(-1, null);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                Logger.e(TAG, "onUpdateStoreError: " + responseCode);
                checkPromise.complete(-1, null);
            }
        });

        // 转化结果
        Promise.Result<ApkUpgradeInfo> pResult = checkPromise.result(20000L);
        // A null result from the timed wait and any non-zero code both return the caller promise
        // completed with -1.
        if (null == pResult) {
            return caller;
        }

        if (0 != pResult.getCode()) {
            return caller;
        }

        final ApkUpgradeInfo apkUpgradeInfo = pResult.getResult();
        // A fresh promise is needed because caller was already completed with -1 at the start.
        final Promise<ApkUpgradeInfoInner> callerNew = new Promise<>();
        if (null == apkUpgradeInfo) {
            callerNew.complete(0, null);
        } else {
            final ApkUpgradeInfoInner info = new ApkUpgradeInfoInner();
            info.setDownloadUrl(apkUpgradeInfo.getDownurl_());
            info.setSha256(apkUpgradeInfo.getSha256_());
            info.setVersion(apkUpgradeInfo.getVersion_());
            callerNew.complete(0, info);
        }

        return callerNew;
    }
}
