/*
 * Stores two flags for the roaming switch, registered as RoamSwitchStateConfig: the user's switch
 * state, starting false, and a first-entry-into-off flag, starting true. Each flag is read and
 * written only through its own getter and setter, with no logic tying the two together.
 */
package com.huawei.skytone.model.config.roamswitch;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 漫游开关状态相关配置
 */
@Configurable(name = "RoamSwitchStateConfig")
@Keep
public class RoamSwitchStateConfig extends AbstractConfigurable {
    /**
     * 用户开关状态
     */
    private boolean roamSwitchState = false;

    /**
     * 用户首次进入关闭态的标志位
     */
    private boolean enterOff = true;

    /**
     * 设置用户首次进入关闭态的标志位
     *
     * @param enterOff 用户首次进入关闭态的标志位
     */
    public void setEnterOff(boolean enterOff) {
        this.enterOff = enterOff;
    }

    /**
     * 设置用户漫游开关状态
     *
     * @param roamSwitchState 漫游开关官方状态
     */
    public void setRoamSwitchState(boolean roamSwitchState) {
        this.roamSwitchState = roamSwitchState;
    }

    /**
     * 获取漫游开关官方状态
     *
     * @return 漫游开关官方状态
     */
    public boolean isRoamSwitchState() {
        return roamSwitchState;
    }


    /**
     * 进入关闭态的标志位
     *
     * @return 进入关闭态的标志位
     */
    public boolean isEnterOff() {
        // Stays true from construction until setEnterOff(false) is called, so code checking it
        // sees a first entry until it clears the flag itself.
        return enterOff;
    }
}
