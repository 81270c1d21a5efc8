/*
 * Serializable record of one configuration item's extension data: data type, hver, a
 * ConfigExtension and a resource extension string. It also has a force-update flag mapped by Gson,
 * which the public constructor leaves false. getHVerKey hands three of these fields to ConfigData
 * to build the lookup key.
 */
package com.huawei.skytone.service.download;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.vsim.interfaces.model.ConfigData;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 配置扩展信息
 *
 */
@Data
@Keep
public class ConfigExtInfo implements Serializable {
    private static final long serialVersionUID = -8353298334092310496L;
    /**
     * 数据类型首位
     */
    private int dataType = -1;

    /**
     * 版本
     */
    private String hver;

    /**
     * 配置扩展信息
     */
    private ConfigExtension dataExt;

    /**
     * 资源包扩展信息
     */
    private String resourceExt;

    /**
     * 是否需要强制更新, 不再受版本号limit控制
     */
    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * Gson can call this private constructor. dataType then stays at -1 when the JSON omits it.
     */
    private ConfigExtInfo() {
    }

    /**
     * 构造一个ConfigExtensionInfo
     *
     * @param dataType 数据类型
     * @param hver 版本
     * @param dataExt 配置扩展信息
     * @param resourceExt 资源包扩展信息
     */
    public ConfigExtInfo(int dataType, String hver, ConfigExtension dataExt, String resourceExt) {
        this.dataType = dataType;
        this.hver = hver;
        this.dataExt = dataExt;
        this.resourceExt = resourceExt;
    }

    /**
     * 获取hver关联键值
     *
     * @return hver关联键值
     */
    public String getHVerKey() {
        // hver and forceUpdate take no part in the key; only dataType, dataExt and resourceExt are
        // passed.
        return ConfigData.getHVerKey(dataType, dataExt, resourceExt);
    }
}
