/*
 * Hive service contract for resolving server URLs by environment and version, with init variants
 * that take an environment, unit or country, plus synchronous, asynchronous and sub-environment
 * lookups.
 */
package com.huawei.skytone.service.grs;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;

public interface GrsSdkProxyService extends IBaseHiveService {

    void init(ServerEnv env);

    void initForcely(ServerEnv env, String unit);

    void initForcelyWithoutInfo();

    void initWithCountry(ServerEnv env, String unit);

    String getUrl(String serverEnv, String version);

    void getUrlAsync(String serverEnv, String version,
        @Callback GrsCallback callback);

    void updateForce();

    String getUrlWithSubEnv(String serverEnv, String version, String subServerEnv);

    void setCountry(String country);

}
