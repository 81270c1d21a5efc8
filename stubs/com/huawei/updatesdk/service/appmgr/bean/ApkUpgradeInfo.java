// Stand-in for UpdateSDK's com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo (app-market update SDK, not
// served): the update record the SDK puts into its result intent as "updatesdk_update_info".
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String downurl_;

    private String sha256_;

    private String version_;

    public String getDownurl_() {
        return downurl_;
    }

    public String getSha256_() {
        return sha256_;
    }

    public String getVersion_() {
        return version_;
    }
}
