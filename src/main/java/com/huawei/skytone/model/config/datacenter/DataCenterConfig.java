/*
 * Holds the data center settings registered with Configurable under the name DataCenterConfig,
 * with Gson SerializedName fixing the JSON keys so renaming a field does not change the stored
 * format. It has an int flag for whether every data center is allowed and a list of permitted data
 * center areas. The getters and setters only read and write these two fields, without any checks.
 */
package com.huawei.skytone.model.config.datacenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.List;

/**
 * DataCenterConfig
 */
@Configurable(name = "DataCenterConfig")
@Keep
public class DataCenterConfig extends SerializableConfigurable {
    private static final long serialVersionUID = 1L;

    // 是否支持全部数据中心的标志，默认0
    @SerializedName(value = "isDataCenterAll")
    private int isDataCenterAll = 0;

    // 允许的数据中心列表
    @SerializedName(value = "dataCenterAreaListPermitted")
    private List<String> dataCenterAreaListPermitted;

    /**
     * 获取数据中心列表
     *
     * @return 数据中心列表
     */
    public List<String> getDataCenterAreaListPermitted() {
        // Returns the stored list itself, not a copy, so a caller that changes it changes this
        // config. The field has no initializer, so it is null until it is set or deserialized.
        return dataCenterAreaListPermitted;
    }

    /**
     * 获取是否支持全部数据中心的标志
     *
     * @return 是否支持全部数据中心的标志
     */
    public int getIsDataCenterAll() {
        // Reads 0 when the JSON has no isDataCenterAll key, because Gson builds the object with
        // the default constructor and keeps the field initializer.
        return isDataCenterAll;
    }

    /**
     * 设置数据中心列表
     *
     * @param dataCenterAreaListPermitted 数据中心列表
     */
    public void setDataCenterAreaListPermitted(List<String> dataCenterAreaListPermitted) {
        this.dataCenterAreaListPermitted = dataCenterAreaListPermitted;
    }

    /**
     * 设置是否支持全部数据中心的标志
     *
     * @param isDataCenterAll 是否支持全部数据中心的标志
     */
    public void setIsDataCenterAll(int isDataCenterAll) {
        this.isDataCenterAll = isDataCenterAll;
    }
}
