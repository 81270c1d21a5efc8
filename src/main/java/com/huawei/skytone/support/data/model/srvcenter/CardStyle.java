/*
 * Describes a card's style package: download path, hash, package and engine version text, and
 * display height. Lombok generates getters and equality over all five fields, and CardDeserializer
 * fills it through GsonWrapper.
 */
package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.Serializable;

/**
 * 卡片样式
 */
@Keep
@Getter
@EqualsAndHashCode
public class CardStyle implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = -8436969550189999530L;

    /**
     * 卡片样式包下载路径
     */
    @SerializedName("packagePath")
    private String packagePath;

    /**
     * 卡片高度
     */
    @SerializedName("height")
    private int height;

    /**
     * 卡片包的hash
     */
    @SerializedName("hash")
    private String hash;

    /**
     * 卡片包的版本
     */
    @SerializedName("packageVersion")
    private String packageVersion;

    /**
     * 引擎版本
     */
    @SerializedName("engineVersion")
    private String engineVersion;

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * When height is absent from the JSON it stays 0, because it is a primitive int.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * No format check is made on the path, the hash or either version string; they are stored
     * exactly as given.
     */
    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }
}
