/*
 * Keeps a list of ping URLs under the JSON key skyTonePingUrls. The list object is final and is
 * never replaced: copy refills it in place, and the getter hands out that same list.
 */
package com.huawei.skytone.model.config.ping;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * skyTonePing相关配置
 */
@Configurable(name = "skyTonePingConfig")
@Keep
public class SkyTonePingConfig extends SerializableConfigurable {
    private static final long serialVersionUID = -3718258976610096272L;

    @SerializedName(value = "skyTonePingUrls")
    private final List<String> skyTonePingUrls = new ArrayList<>();

    /**
     * 拷贝给出的ping地址列表
     */
    public void copy(List<String> pingResUrl) {
        // When EmptyUtils reports the argument as empty, the existing URLs are kept instead of
        // being cleared.
        if (!EmptyUtils.isEmpty(pingResUrl)) {
            skyTonePingUrls.clear();
            skyTonePingUrls.addAll(pingResUrl);
        }
    }

    /**
     * 获取ping地址列表
     *
     * @return ping地址列表
     */
    public List<String> getSkyTonePingUrls() {
        // Returns the live list, so changes a caller makes show up in this config.
        return skyTonePingUrls;
    }
}
