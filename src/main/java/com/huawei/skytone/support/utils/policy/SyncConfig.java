/*
 * Configuration model registered under the name "SyncConfig" that carries the flow-control
 * policies and a map of per-interface period values. Gson maps the "flowControlPolicy" and
 * "interfacePeriod" keys to these fields. FlowControlPolicy.getFlowControlPolicy reads the policy
 * list to decide whether to build a fresh policy set.
 */
package com.huawei.skytone.support.utils.policy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 定点配置表同步
 *
 */
@Configurable(name = "SyncConfig")
@Keep
@Data
public class SyncConfig extends AbstractConfigurable {
    /**
     * 流控策略
     */
    @SerializedName("flowControlPolicy")
    private List<Policy> policies;

    /**
     * 周期值
     */
    @SerializedName("interfacePeriod")
    private Map<String, Integer> period;

    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * Both collections start empty, so a new instance returns an empty policy list rather than
     * null, which lets getFlowControlPolicy call isEmpty.
     */
    public SyncConfig() {
        policies = new ArrayList<>();
        period = new HashMap<>();
    }

    public void setPeriod(Map<String, Integer> period) {
        this.period = period;
    }

    public void setPolicies(List<Policy> policies) {
        this.policies = policies;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
