/*
 * Supplies the device's ImeiData, keeping a protected copy of the device id in storage reached
 * through G31. getImeiData is the entry point: under one static lock it loads the stored value and
 * IV and recovers the device id with a key obtained from SafeService. When nothing usable is
 * stored, it builds new data from ApProxyService's device id; when e() reports true, it rebuilds
 * from the recovered id. New data gets a new IV and the current time and is saved before being
 * returned. Empty inputs or empty results make the methods return null rather than data.
 */
package com.huawei.skytone.base.imei;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.D10;
import com.huawei.hms.network.networkkit.api.G31;
import com.huawei.hms.network.networkkit.api.ImeiData;
import com.huawei.hms.network.networkkit.api.pU0;
import com.huawei.hms.network.networkkit.api.qE;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.imei.ImeiService;
import com.huawei.skytone.safe.services.SafeService;
import com.huawei.skytone.service.ap.ApProxyService;

/**
 * SkytoneImeiServiceImpl is a utility class used to encrypt and decrypt IMEI.
 *
 */
@HiveService(authority = "com.huawei.skytone.main", name = "ImeiService", from = ImeiService.class, isAllowCreate = false)
public class SkytoneImeiServiceImpl implements ImeiService {
    private static final String TAG = "SkytoneImeiServiceImpl";
    /**
     * Static, so all instances share it and the load-check-rebuild-save sequence in getImeiData
     * never interleaves between two callers.
     */
    private static final Object S_LOCK_ROOT_KEY = new Object();
    /**
     * Length handed to pU0.e when a new IV is built.
     */
    private static final int IV_LEN = 12;

    private String getDecryptedImei(String encryptedImei, String iv) {
        // Both stored values are needed; either one empty means nothing usable is cached.
        if (StringUtils.isEmpty(encryptedImei) || StringUtils.isEmpty(iv)) {
            Logger.d(TAG, "imei cache is empty");
            return null;
        }
        Logger.d(TAG, "decrypt imei start");
        String imei =
                qE.e(
                        encryptedImei,
                        SafeService.get()
                                .getDecryptAesGcm(
                                        "imei_key",
                                        "imei_key_skytone"),
                        iv);
        // An empty result from qE.e becomes null, which getImeiDataFromSp reports as no stored
        // data.
        if (StringUtils.isEmpty(imei)) {
            Logger.d(TAG, "decrypt imei failed");
            return null;
        }
        Logger.d(TAG, "decrypt imei end");
        return imei;
    }

    private void saveImeiData(@Nullable ImeiData imeiData) {
        if (imeiData == null) {
            Logger.d(TAG, "save data failed, data is null");
            return;
        }
        // Persists the three ImeiData fields b, c and d to G31; a null argument saves nothing.
        G31.R().L(imeiData.b());
        G31.R().O(imeiData.c());
        G31.R().Q(imeiData.d());
        Logger.i(TAG, "save data succeed");
    }

    @Override
    public ImeiData getImeiData() {
        ImeiData imeiData;
        synchronized (S_LOCK_ROOT_KEY) {
            imeiData = getImeiDataFromSp();
            // Missing stored data, or data whose a() is null, forces a fresh build; saveImeiData
            // ignores the null that build may return.
            if (imeiData == null || imeiData.a() == null) {
                imeiData = generateNewImeiData();
                saveImeiData(imeiData);
            } else if (imeiData.e()) {
                // stored data has expired, re-encrypt the known device id
                imeiData = generateNewImeiData(imeiData.a());
                saveImeiData(imeiData);
            }
        }
        // May be null when no device id is available or the qE.l step gives an empty value.
        return imeiData;
    }

    @Nullable
    private ImeiData generateNewImeiData() {
        String deviceId =
                Hive.INST.route(ApProxyService.class).getDeviceId();
        // A null or empty device id ends generation here; nothing is saved for it.
        if (StringUtils.isEmpty(deviceId)) {
            return null;
        }
        return generateNewImeiData(deviceId);
    }

    @Nullable
    private ImeiData generateNewImeiData(@NonNull String deviceId) {
        Logger.d(TAG, "encrypt imei start");
        // The same two key names are used in getDecryptedImei, so data written here can be read
        // back there.
        String decryptAesGcm =
                SafeService.get()
                        .getDecryptAesGcm(
                                "imei_key",
                                "imei_key_skytone");
        // Each generation builds its own IV from IV_LEN (12) rather than reusing the stored one.
        String iv = D10.b(pU0.e(IV_LEN));
        String encryptedImei = qE.l(deviceId, decryptAesGcm, iv);
        if (StringUtils.isEmpty(encryptedImei)) {
            Logger.d(TAG, "get encrypted imei failed, encrypt imei failed");
            return null;
        }
        // Recorded as the new data's update time.
        long currentTimeMillis = System.currentTimeMillis();
        Logger.d(TAG, "set new updateTime: " + currentTimeMillis);
        return new ImeiData(encryptedImei, deviceId, iv, currentTimeMillis);
    }

    @Nullable
    private ImeiData getImeiDataFromSp() {
        String encryptedImei = G31.R().F();
        String iv = G31.R().G();
        if (StringUtils.isEmpty(encryptedImei) || StringUtils.isEmpty(iv)) {
            Logger.i(TAG, "sp data is null");
            return null;
        }
        String decryptedImei = getDecryptedImei(encryptedImei, iv);
        // A stored value that yields no device id counts as missing, so getImeiData builds and
        // saves fresh data.
        if (decryptedImei == null) {
            Logger.i(TAG, "sp data device id is null");
            return null;
        }
        long updateTime = G31.R().K();
        return new ImeiData(encryptedImei, decryptedImei, iv, updateTime);
    }
}
