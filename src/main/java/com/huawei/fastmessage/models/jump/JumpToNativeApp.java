/*
 * Native app jump target holding a url, app name, package, minimum app version, minimum Android
 * API level and app id, all as strings. It is the object that NativeAppJumperInterceptor receives.
 */
package com.huawei.fastmessage.models.jump;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * 跳转对象，针对原生应用
 *
 */


@Data
@Keep
public class JumpToNativeApp implements Serializable {

    @SerializedName("url")
    private String url;

    @SerializedName("appName")
    private String appName;

    @SerializedName("appPackage")
    private String appPackage;

    @SerializedName("minVersion")
    private String minVersion;

    /**
     * Kept as a string, so it must be parsed before any numeric comparison.
     */
    @SerializedName("minAndroidAPILevel")
    private String minAndroidAPILevel;

    @SerializedName("appId")
    private String appID;
}
