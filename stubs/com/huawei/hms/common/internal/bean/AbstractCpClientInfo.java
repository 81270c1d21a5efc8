// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.bean.AbstractCpClientInfo): who calls (app
// id, package, SDK version, sub-app id), written to JSON for the sign-in Intent.
package com.huawei.hms.common.internal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCpClientInfo {
    private String appId;

    private String packageName;

    private long hmsSdkVersion;

    private String subAppId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHmsSdkVersion(long hmsSdkVersion) {
        this.hmsSdkVersion = hmsSdkVersion;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("packageName", packageName);
        json.put("hmsSdkVersion", hmsSdkVersion);
        json.put("subAppId", subAppId);
        return json.toString();
    }
}
