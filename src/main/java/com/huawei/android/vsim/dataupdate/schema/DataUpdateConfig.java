/*
 * Holds the list of data-update descriptors as a serializable configuration that is read and saved
 * through the ConfigurableService reached via Hive. Callers change it by passing a save action
 * instead of building and storing an instance themselves.
 */
package com.huawei.android.vsim.dataupdate.schema;

import androidx.annotation.Keep;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.ConfigSaveAction;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.dataupdate.DataUpdateDesc;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

@Configurable(name = "DataUpdateConfig")
@Keep
public class DataUpdateConfig extends SerializableConfigurable {
    private static final long serialVersionUID = -7358063073625245999L;

    /**
     * 数据升级描述配置集合
     */
    private List<DataUpdateDesc> descList = new ArrayList<>();

    /**
     * <p> get </p>
     *
     * @return DataUpdateConfig
     */
    public static DataUpdateConfig get() {
        // Looks the instance up by class in the configuration service on every call; nothing is
        // cached in this class.
        return Hive.INST.route(ConfigurableService.class).getConfigurable(DataUpdateConfig.class);
    }

    /**
     * <p> save </p>
     *
     * @param action 更改动作
     */
    public static void save(@NonNull ConfigSaveAction<DataUpdateConfig> action) {
        // The action is handed to the service together with the class, and the service applies it
        // to the stored config.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(DataUpdateConfig.class, action);
    }

    public List<DataUpdateDesc> getDescList() {
        return descList;
    }

    /**
     * Accepts any list, null included, replacing the empty list set at construction.
     */
    public void setDescList(final List<DataUpdateDesc> descList) {
        this.descList = descList;
    }

}
