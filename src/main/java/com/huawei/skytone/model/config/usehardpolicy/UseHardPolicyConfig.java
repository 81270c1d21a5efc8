/*
 * Wraps a single UseHardPolicy object under the JSON key useHardPolicy, registered as
 * UseHardPolicyConfig, so the policy can be loaded and read like the other configuration models.
 */
package com.huawei.skytone.model.config.usehardpolicy;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.server.getparameters.usehard.UseHardPolicy;

/**
 * 切硬卡策略匹配ID 配置 model
 */
@Configurable(name = "UseHardPolicyConfig")
public class UseHardPolicyConfig extends AbstractConfigurable {
    /**
     * 切硬卡策略
     */
    @SerializedName(value = "useHardPolicy")
    private UseHardPolicy useHardPolicy;

    /**
     * 设置切硬卡策略
     *
     * @param useHardPolicy 切硬卡策略
     */
    public void setUseHardPolicy(UseHardPolicy useHardPolicy) {
        this.useHardPolicy = useHardPolicy;
    }

    /**
     * 获取切硬卡策略
     *
     * @return 切硬卡策略
     */
    public UseHardPolicy getUseHardPolicy() {
        // Returns null until a policy is set or loaded, since the field has no initial value.
        return useHardPolicy;
    }
}
