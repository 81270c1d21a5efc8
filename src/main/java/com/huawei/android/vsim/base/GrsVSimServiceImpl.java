/*
 * Exposes GRS URL lookups for this app as a local Hive service. Every public method first runs
 * GrsInit.initWithPolicy, so a lookup can trigger initialization once privacy is agreed. It then
 * asks GrsSdkService for a fixed service key under the app id chosen by getSkyTone. The callback
 * methods resolve asynchronously, while getUrl, getHAUrlSync and getAgreementProtocolUrl return
 * the URL directly.
 */
package com.huawei.android.vsim.base;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.buildconfig.BuildConfigService;
import com.huawei.skytone.service.grs.GrsCallback;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.GrsVSimService;
import com.huawei.skytone.service.grs.ServerEnv;

/**
 * HiveService：GrsVSimService 类型：local
 *
 */
@HiveService(from = GrsVSimService.class, name = "GrsVSimService", type = HiveService.Type.LOCAL)
public class GrsVSimServiceImpl implements GrsVSimService {

    private static final String SKYTONE = "com.huawei.skytone";

    private static final String SKYTONE_DEV = "com.huawei.skytone.dev";

    @Override
    public void getFastViewCollectUrl(final GrsCallback cb) {
        tryInit();
        Hive.INST.route(GrsSdkService.class).getUrlAsync(getSkyTone(), "fastViewCollectUrl", cb);
    }

    @Override
    public void getFastViewUrl(final GrsCallback cb) {
        tryInit();
        Hive.INST.route(GrsSdkService.class).getUrlAsync(getSkyTone(), "fastViewDownload", cb);
    }

    @Override
    public String getUrl(final String serviceName) {
        tryInit();

        // Unlike the other lookups, the caller supplies the service name, and the build's
        // sub-environment is passed along.
        return Hive.INST.route(GrsSdkService.class).getUrlWithSubEnv(getSkyTone(), serviceName, Hive.INST.route(BuildConfigService.class).getSubEnv());
    }

    @Override
    public void getHAUrl(final GrsCallback callback) {
        tryInit();
        Hive.INST.route(GrsSdkService.class).getUrlAsync(getSkyTone(), "biServer", callback);
    }

    @Override
    public String getHAUrlSync() {
        tryInit();
        return Hive.INST.route(GrsSdkService.class).getUrl(getSkyTone(), "biServer");
    }

    @Override
    public String getAgreementProtocolUrl() {
        tryInit();
        return Hive.INST.route(GrsSdkService.class).getUrl(getSkyTone(), "AGREEMENT_PROTOCOL_URL");
    }

    private String getSkyTone() {
        // The dev id is used only when the configured server env type maps to ServerEnv.DEVELOP;
        // any other type uses the release id.
        return ServerEnv.from(Hive.INST.route(BuildConfigService.class).getServerEnvType()) == ServerEnv.DEVELOP ? SKYTONE_DEV : SKYTONE;
    }

    private void tryInit() {
        GrsInit.initWithPolicy();
    }

}
