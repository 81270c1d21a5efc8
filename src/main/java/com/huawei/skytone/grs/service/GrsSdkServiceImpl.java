/*
 * Exposes GrsService through the GrsSdkService interface as a Hive service, forwarding each call
 * to the matching static GrsService method. Its annotation registers GrsSubscribeInfo, so sign-in
 * and network-connect events reach this module's handlers.
 */
package com.huawei.skytone.grs.service;

import android.text.TextUtils;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.grs.GrsService;
import com.huawei.skytone.service.grs.GrsCallback;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.ServerEnv;

/**
 * SDK Service for get interface Url  from GRS
 */
@HiveService(from = GrsSdkService.class, authority = "com.huawei.skytone.service",
		process = "service", name = "GrsSdkService", subscribeInfo = GrsSubscribeInfo.class)
public class GrsSdkServiceImpl implements GrsSdkService {
    @Override
    public void init(ServerEnv serverEnv) {
        GrsService.init(serverEnv);
    }

    @Override
    public void initWithCountry(ServerEnv serverEnv, String country) {
        GrsService.init(serverEnv, country);
    }


    @Override
    public void initForcely(ServerEnv serverEnv, String country) {
        GrsService.initForcely(serverEnv, country);
    }

    @Override
    public void initForcelyWithoutInfo() {
        // Forced initialisation with no environment or country argument, passed straight to the
        // no-argument GrsService.initForcely.
        GrsService.initForcely();
    }

    @Override
    public void setCountry(String country) {
        // Re-initialises for the new country and keeps the current environment.
        GrsService.initForcely(GrsService.getEnv(), country);
    }

    @Override
    public void updateForce() {
        GrsService.updateForce();
    }

    @Override
    public String getUrl(String serviceName, String grsKey) {
        return GrsService.getSyncUrl(serviceName, grsKey);
    }

    @Override
    public String getUrlWithSubEnv(String serviceName, String grsKey, String subEnv) {
        // A null or empty subEnv, or exactly "NORMAL", keeps the key as given. Any other value,
        // such as "TEST" with key "SERVER_URL_1", looks up "SERVER_URL_1_MIRROR" instead, and the
        // subEnv text itself never enters the lookup.
        if (TextUtils.isEmpty(subEnv) || subEnv.equals("NORMAL")) {
            return getUrl(serviceName, grsKey);
        }
        return getUrl(serviceName, grsKey + "_MIRROR");
    }

    @Override
    public void getUrlAsync(String serviceName, String grsKey, GrsCallback callback) {
        GrsService.getUrl(serviceName, grsKey, callback);
    }
}
