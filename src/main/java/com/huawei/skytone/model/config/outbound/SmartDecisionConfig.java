/*
 * Holds three scene switches registered with the config framework under the name
 * SmartDecisionConfig, each an int bound to a JSON key. The isMustOutbound4 methods turn a raw
 * value into a boolean by comparing it with SWITCH_ON. isOutboundSwitchOn picks one of those
 * methods from a numeric scene code, and copy moves the three raw ints from another instance onto
 * this one.
 */
package com.huawei.skytone.model.config.outbound;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

@Keep
@Configurable(name = "SmartDecisionConfig")
public class SmartDecisionConfig extends AbstractConfigurable {
    /**
     * Only this exact value counts as on. With mustOutbound4Port set to 2, isMustOutbound4Port
     * returns false, just as it does for 0. Because the field is static, Gson leaves it out.
     */
    private static final int SWITCH_ON = 1;
    @SerializedName("mustOutbound4Air")
    private int mustOutbound4Air = 0;   // 进入飞机场景否强制出海，默认0

    @SerializedName("mustOutbound4Port")
    private int mustOutbound4Port = 1;  // 进入邮轮场景否强制出海，默认1

    @SerializedName("mustOutbound4Train")
    private int mustOutbound4Train = 1; // 进入列车场景否强制出海，默认1

    public void setMustOutbound4Air(int mustOutbound4Air) {
        this.mustOutbound4Air = mustOutbound4Air;
    }

    public void setMustOutbound4Port(int mustOutbound4Port) {
        this.mustOutbound4Port = mustOutbound4Port;
    }

    public void setMustOutbound4Train(int mustOutbound4Train) {
        this.mustOutbound4Train = mustOutbound4Train;
    }

    public int getMustOutbound4Air() {
        return mustOutbound4Air;
    }

    public int getMustOutbound4Port() {
        return mustOutbound4Port;
    }

    public int getMustOutbound4Train() {
        return mustOutbound4Train;
    }

    public boolean isMustOutbound4Air() {
        return this.mustOutbound4Air == SWITCH_ON;
    }

    public boolean isMustOutbound4Port() {
        return this.mustOutbound4Port == SWITCH_ON;
    }

    public boolean isMustOutbound4Train() {
        return this.mustOutbound4Train == SWITCH_ON;
    }

    /**
     * Codes 1, 2 and 6 select the air, port and train switches, and every other code returns false
     * without reading a field. With the defaults, code 2 yields true and code 1 yields false.
     */
    public boolean isOutboundSwitchOn(int coordType) {
        switch (coordType) {
            case 1: // 飞机场景
                return isMustOutbound4Air();
            case 2: // 邮轮场景
                return isMustOutbound4Port();
            case 6: // 列车场景
                return isMustOutbound4Train();
            default:
                return false;
        }
    }

    /**
     * 更新配置信息
     *
     * @param config 配置对象
     */
    public void copy(@NonNull SmartDecisionConfig config) {
        this.mustOutbound4Air = config.mustOutbound4Air;
        this.mustOutbound4Port = config.mustOutbound4Port;
        this.mustOutbound4Train = config.mustOutbound4Train;

    }
}
