// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.SdkContext (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): the kit's context holder. No app config is registered here.
package com.huawei.hianalytics;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    public final ReportOptions reportOptions = new ReportOptions();

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public AppConfig getAppConfig(String appId) {
        return null;
    }
}
