/*
 * Persists a list of recent roaming close time stamps as Long values under the JSON key
 * closeStamps, registered with Configurable as AutoCloseRoamingRecord. The list starts empty, and
 * the getter returns it directly, so callers can add to it in place.
 */
package com.huawei.skytone.model.config.roamswitch;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoCloseRoamingRecord
 */
@Configurable(name = "AutoCloseRoamingRecord")
@Keep
public class AutoCloseRoamingRecord extends SerializableConfigurable {

    private static final long serialVersionUID = 3091216782521086427L;
    @SerializedName("closeStamps")
    private List<Long> closeStamps = new ArrayList<>();

    /**
     * 获取近期关闭的时间戳
     *
     * @return 近期关闭的时间戳
     */
    public List<Long> getCloseStamps() {
        return closeStamps;
    }

    public void setCloseStamps(List<Long> closeStamps) {
        this.closeStamps = closeStamps;
    }
}
