/*
 * Chooses the device identifier to report for an app and channel, tagged with its type.
 * getDeviceId first uses a UDID, then an IMEI, then a serial already stored in
 * DeviceInfoRepository. Failing those, it asks a DeviceIdRequest for permission bits and fetches
 * live values through the DeviceIdBase caches, with separate fallback orders for EMUI and other
 * devices. getCachedIdPair caches a second pair of values in the shared report options, and both
 * pass the singleton's context to the fetchers.
 */
package com.huawei.hianalytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.secure.android.common.encrypt.hash.SHA;

public class DeviceIdProvider {
    public static DeviceIdProvider instance;

    public Context context;

    /**
     * Carries the app and channel so the DeviceIdBase callbacks can look up that pair's stored
     * permissions; values are hashed with SHA-256.
     */
    static class DeviceIdRequest extends DeviceIdBase {
        public String appId;
        public String channel;

        // Bit 4: UDID allowed, bit 2: IMEI allowed, bit 1: SN allowed
        @Override // com.huawei.hianalytics.DeviceIdBase
        public int getFlags() {
            // Each bit comes from a fresh repository lookup, and a missing record leaves the bit
            // clear. Example: UDID and SN allowed, IMEI not, gives 4 | 0 | 1 = 5.
            boolean isSnAllowed = false;
            DeviceInfo deviceInfoDb = DeviceInfoRepository.getDeviceInfo(this.appId, this.channel);
            int flags = 0 | ((deviceInfoDb == null || !deviceInfoDb.udidAllowed) ? 0 : 4);
            DeviceInfo deviceInfoDb2 = DeviceInfoRepository.getDeviceInfo(this.appId, this.channel);
            int flags2 = flags | ((deviceInfoDb2 == null || !deviceInfoDb2.imeiAllowed) ? 0 : 2);
            DeviceInfo deviceInfoDb3 = DeviceInfoRepository.getDeviceInfo(this.appId, this.channel);
            if (deviceInfoDb3 != null && deviceInfoDb3.snAllowed) {
                isSnAllowed = true;
            }
            return flags2 | (isSnAllowed ? 1 : 0);
        }

        public DeviceIdRequest(String appId, String channel) {
            this.appId = appId;
            this.channel = channel;
        }

        @Override // com.huawei.hianalytics.DeviceIdBase
        public String hash(String value) {
            return SHA.sha256Encrypt(value);
        }
    }

    public static DeviceIdProvider getInstance() {
        // Lazy singleton created under the class lock, so concurrent first calls share one
        // instance; its context starts null.
        synchronized (DeviceIdProvider.class) {
            if (instance == null) {
                instance = new DeviceIdProvider();
            }
            return instance;
        }
    }

    /**
     * Thin delegates to CryptoUtil, with the key passed straight through.
     */
    public String encryptValue(String value, String key) {
        return CryptoUtil.encrypt(value, key);
    }

    public String decryptValue(String value, String key) {
        return CryptoUtil.decrypt(value, key);
    }

    public Pair<String, String> getCachedIdPair(String appId, String channel) {
        AppConfig appConfig = SdkContext.getInstance().getAppConfig(appId);
        boolean dataFlag = false;
        if (appConfig != null) {
            ChannelConfig channelConfig = appConfig.getChannelConfig(channel);
            if (channelConfig != null) {
                dataFlag = channelConfig.idPairEnabled;
            }
        }
        // Without an app config, a channel config or its idPairEnabled flag, both values come back
        // empty and nothing is cached.
        if (!dataFlag) {
            return new Pair<>("", "");
        }
        String language = SdkContext.getInstance().reportOptions.language;
        String sdkVersion = SdkContext.getInstance().reportOptions.sdkVersion;
        // The cache counts only when both halves are non-empty; otherwise both are fetched again
        // and overwrite the language and sdkVersion fields.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(sdkVersion)) {
            return new Pair<>(language, sdkVersion);
        }
        Pair<String, String> own = DeviceIdUtil.getIdPair(this.context);
        SdkContext.getInstance().reportOptions.language = own.first;
        SdkContext.getInstance().reportOptions.sdkVersion = own.second;
        return own;
    }

    public DeviceIdentity getDeviceId(String appId, String channel) {
        DeviceIdentity deviceIdentity;
        DeviceIdRequest deviceIdRequest = new DeviceIdRequest(appId, channel);
        Context context = this.context;
        DeviceInfo deviceInfoDb = DeviceInfoRepository.getDeviceInfo(deviceIdRequest.appId, deviceIdRequest.channel);
        String deviceId = "";
        // A stored value that is null or empty falls through to the next kind, so a stored UDID
        // wins over everything else.
        String udid = deviceInfoDb == null ? deviceId : deviceInfoDb.udid;
        if (udid == null) {
            udid = deviceId;
        }
        if (!TextUtils.isEmpty(udid)) {
            return new DeviceIdentity(DeviceIdType.UDID, udid);
        }
        DeviceInfo deviceInfoDb2 = DeviceInfoRepository.getDeviceInfo(deviceIdRequest.appId, deviceIdRequest.channel);
        String imei = deviceInfoDb2 == null ? deviceId : deviceInfoDb2.imei;
        if (imei == null) {
            imei = deviceId;
        }
        if (!TextUtils.isEmpty(imei)) {
            return new DeviceIdentity(DeviceIdType.IMEI, imei);
        }
        ReportOptions reportOptions = SdkContext.getInstance().reportOptions;
        // reportOptions.appId holds the EMUI version, fetched once and then reused; any non-empty
        // value marks the device as EMUI.
        if (TextUtils.isEmpty(reportOptions.appId)) {
            reportOptions.appId = DeviceIdUtil.getEmuiVersion();
        }
        boolean isEmui = !TextUtils.isEmpty(reportOptions.appId);
        DeviceInfo deviceInfoDb3 = DeviceInfoRepository.getDeviceInfo(deviceIdRequest.appId, deviceIdRequest.channel);
        String sn = deviceInfoDb3 == null ? deviceId : deviceInfoDb3.sn;
        if (sn != null) {
            deviceId = sn;
        }
        // A stored serial is reported raw on EMUI, but elsewhere as a UDID made from its SHA-256
        // hash.
        if (!TextUtils.isEmpty(deviceId)) {
            if (isEmui) {
                deviceIdentity = new DeviceIdentity(DeviceIdType.SN, deviceId);
            } else {
                deviceIdentity = new DeviceIdentity(DeviceIdType.UDID, deviceIdRequest.hash(deviceId));
            }
        } else if (isEmui) {
            HiLog.si("DeviceIdProcessor", "is emui device");
            // Any set bit, not only the UDID bit, lets the cached UDID be tried first; an empty
            // result falls through to the IMEI, then the serial.
            int flags = deviceIdRequest.getFlags();
            if (flags != 0) {
                deviceId = deviceIdRequest.getCachedUdid();
                if (!TextUtils.isEmpty(deviceId)) {
                    return new DeviceIdentity(DeviceIdType.UDID, deviceId);
                }
            }
            if ((flags & 2) != 0) {
                deviceId = deviceIdRequest.getCachedImei(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    return new DeviceIdentity(DeviceIdType.IMEI, deviceId);
                }
            }
            if ((flags & 1) != 0) {
                // With the SN bit set, the serial is returned even if empty; with no bits left,
                // the EMPTY type carries the empty value last read.
                deviceIdentity = new DeviceIdentity(DeviceIdType.SN, deviceIdRequest.getCachedSerial(context));
            } else {
                deviceIdentity = new DeviceIdentity(DeviceIdType.EMPTY, deviceId);
            }
        } else {
            HiLog.si("DeviceIdProcessor", "is not emui device");
            int flags = deviceIdRequest.getFlags();
            int udidFlag = flags & 4;
            HiLog.si("DeviceIdProcessor", StringBuilders.newBuilder("getDeviceIdInnerForOthers, getUDID open: ").append(udidFlag).toString());
            if (udidFlag != 0) {
                deviceId = deviceIdRequest.getCachedUdid();
                if (!TextUtils.isEmpty(deviceId)) {
                    return new DeviceIdentity(DeviceIdType.UDID, deviceId);
                }
            }
            // When both the UDID and SN bits are set but no UDID was found, the hashed serial is
            // reported as the UDID and the IMEI is skipped.
            if (udidFlag != 0 && (flags & 1) != 0) {
                deviceIdentity = new DeviceIdentity(DeviceIdType.UDID, deviceIdRequest.hash(deviceIdRequest.getCachedSerial(context)));
            } else {
                if ((flags & 1) != 0) {
                    deviceId = deviceIdRequest.getCachedSerial(context);
                    if (!TextUtils.isEmpty(deviceId)) {
                        return new DeviceIdentity(DeviceIdType.SN, deviceId);
                    }
                }
                // Reached when SN is not allowed or yields nothing; the IMEI is returned even if
                // empty.
                if ((flags & 2) != 0) {
                    deviceIdentity = new DeviceIdentity(DeviceIdType.IMEI, deviceIdRequest.getCachedImei(context));
                } else {
                    deviceIdentity = new DeviceIdentity(DeviceIdType.EMPTY, deviceId);
                }
            }
        }
        return deviceIdentity;
    }
}
