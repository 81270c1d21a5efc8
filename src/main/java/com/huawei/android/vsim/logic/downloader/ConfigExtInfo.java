/*
 * Serializable value object describing a downloaded configuration file: data type, hver, a
 * ConfigExtension, a resource string and a force-update flag. Lombok generates the accessors,
 * equality and toString, and getHVerKey derives a lookup key through ConfigData.
 */
package com.huawei.android.vsim.logic.downloader;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.skytone.service.download.ConfigExtension;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 文件下载额外信息
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Keep
public class ConfigExtInfo implements Serializable {
    private static final long serialVersionUID = -8353298334092310496L;

    /**
     * -1 remains when the private no-argument constructor is used.
     */
    private int dataType = -1;
    private String hver;
    private ConfigExtension dataExt;
    private String resourceExt;

    /**
     * The public constructor does not set this, so it stays false unless the setter or
     * deserialization sets it.
     */
    @JSONField(name="forceUpdate")
    private boolean forceUpdate;

    public ConfigExtInfo(int dataType, String hver, ConfigExtension dataExt, String resourceExt) {
        this.dataType = dataType;
        this.hver = hver;
        this.dataExt = dataExt;
        this.resourceExt = resourceExt;
    }

    /**
     * hver itself is not part of the key; only dataType, dataExt and resourceExt are passed.
     */
    public String getHVerKey() {
        return ConfigData.getHVerKey(dataType, dataExt, resourceExt);
    }
}
