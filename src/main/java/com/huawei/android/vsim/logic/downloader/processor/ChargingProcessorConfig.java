/*
 * Configurable holder, registered under chargingProcessorConfig, for a map of download result
 * events keyed by string.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.service.download.DownloadResultEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 充电处理器配置,保存下载结果
 */
@Configurable(name = "chargingProcessorConfig")
@Keep
public class ChargingProcessorConfig extends AbstractConfigurable {
    private Map<String, DownloadResultEvent> resultMap = new HashMap<>();

    public void setResultMap(Map<String, DownloadResultEvent> resultMap) {
        // Replaces the map reference itself, so the caller's map is kept rather than copied.
        this.resultMap = resultMap;
    }

    public Map<String, DownloadResultEvent> getResultMap() {
        return resultMap;
    }

    @Override
    public IConfigurable getClone() {
        // The clone gets its own HashMap with every entry copied in, so adding or removing keys on
        // it leaves this map alone; the event objects themselves are shared.
        ChargingProcessorConfig config = new ChargingProcessorConfig();
        config.getResultMap().putAll(this.resultMap);
        return config;
    }
}
