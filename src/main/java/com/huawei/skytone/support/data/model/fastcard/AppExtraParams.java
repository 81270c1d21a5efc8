/*
 * Collects app identity values (package name, version name and version code) plus a collect URL,
 * reading each once when an instance is built; SerializedName sets the JSON keys, such as X-AppID.
 */
package com.huawei.skytone.support.data.model.fastcard;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;

import java.io.Serializable;

/**
 * App 额外参数
 */

@Keep
public class AppExtraParams implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -7819999659581977865L;

    /**
     * App packageId
     */
    @SerializedName("X-AppID")
    protected final String appId = ContextUtils.getApplication().getPackageName();

    /**
     * App 版本名
     */
    @SerializedName("X-AppVer")
    protected final String appVer = PackageUtils.getMyApkVerName();

    /**
     * App 版本号
     */
    @SerializedName("X-AppVerCode")
    protected final int appVerCode = PackageUtils.getMyApkVerCode(ContextUtils.getApplicationContext());

    /**
     * 动态参数
     */
    @SerializedName("collectURL")
    protected final String collectURL = staticCollectUrl;

    /**
     * 静态参数，创建实例时赋给collectURL
     */
    private static String staticCollectUrl;

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    /**
     * collectURL copies staticCollectUrl at construction, so it is null if setStaticCollectUrl had
     * not yet run and ignores any later change.
     */
    public String getCollectURL() {
        return collectURL;
    }

    /**
     * Call this before creating instances, including the one each BaseCardExtra builds in its
     * field initializer; the value is static, so all later instances share it.
     */
    public static void setStaticCollectUrl(String staticCollectUrl) {
        AppExtraParams.staticCollectUrl = staticCollectUrl;
    }
}
