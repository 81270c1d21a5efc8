/*
 * Holds service-persistence settings registered with the config framework under the name
 * ServicePersistConfig, read and written only through plain setters and getters. It has no
 * @SerializedName annotations and no copy method, so any Gson binding uses the field names as they
 * stand. A missing key leaves the initial value: zero, an empty HashSet or an empty string.
 */
package com.huawei.skytone.model.config.outbound;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.HashSet;
import java.util.Set;

@Keep
@Configurable(name = "ServicePersistConfig")
public class ServicePersistConfig extends AbstractConfigurable {
    private long firstServicePersisRandomTime = 0L; // 下次使用服务粘性时长，默认0

    private Set<String> servicePersistStateSet = new HashSet<>(); // 配置的哪些状态需要判此条件

    private String lastServicePersistState = ""; // 记录上一次使用服务粘性的状态

    public void setFirstServicePersisRandomTime(long firstServicePersisRandomTime) {
        this.firstServicePersisRandomTime = firstServicePersisRandomTime;
    }

    public void setLastServicePersistState(String lastServicePersistState) {
        this.lastServicePersistState = lastServicePersistState;
    }

    /**
     * Keeps the given set itself, null included. getServicePersistStateSet hands out that same
     * live set, so edits made by any holder change this config.
     */
    public void setServicePersistStateSet(Set<String> servicePersistStateSet) {
        this.servicePersistStateSet = servicePersistStateSet;
    }

    public long getFirstServicePersisRandomTime() {
        return firstServicePersisRandomTime;
    }

    public Set<String> getServicePersistStateSet() {
        return servicePersistStateSet;
    }

    public String getLastServicePersistState() {
        return lastServicePersistState;
    }
}
