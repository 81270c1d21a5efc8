/*
 * Contract for resolving service URLs by service tag and service name, either returned directly or
 * delivered through a GrsCallback. The init variants set a ServerEnv together with a country or a
 * forced service tag, or run without extra info. setCountry and updateForce adjust that state.
 */
package com.huawei.skytone.service.grs;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;

public interface GrsSdkService extends IBaseHiveService {
    void init(ServerEnv env);

    void initForcely(ServerEnv env, String serviceTag);

    void initWithCountry(ServerEnv env, String country);

    void initForcelyWithoutInfo();

    void setCountry(String country);

    String getUrl(String serviceTag, String serviceName);

    String getUrlWithSubEnv(String serviceTag, String serviceName, String subEnv);

    /**
     * callback data object is string url
     */
    void getUrlAsync(String serviceTag, String serviceName, @Callback GrsCallback callback);

    void updateForce();
}
