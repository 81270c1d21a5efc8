/*
 * Holds two boolean settings registered with the config framework under the name
 * RoamSwitchStateConfig through its annotation; each is read and written only through the
 * accessors below.
 */
package com.huawei.skytone.support.data.config;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * RoamSwitchStateConfig
 */
@Configurable(name = "RoamSwitchStateConfig")
@Keep
public class RoamSwitchStateConfig extends AbstractConfigurable {

    /**
     * Defaults to false, while enterOff defaults to true, so an instance that has not been set
     * reports the switch off and enterOff on.
     */
    private boolean roamSwitchState = false;

    private boolean enterOff = true;

    /**
     * set enterOff
     *
     * @param enterOff enterOff
     */
    public void setEnterOff(boolean enterOff) {
        this.enterOff = enterOff;
    }

    /**
     * set roamSwitchState
     *
     * @param roamSwitchState roamSwitchState
     */
    public void setRoamSwitchState(boolean roamSwitchState) {
        this.roamSwitchState = roamSwitchState;
    }

    /**
     * get roamSwitchState
     *
     * @return roamSwitchState
     */
    public boolean isRoamSwitchState() {
        return roamSwitchState;
    }

    /**
     * get enterOff
     *
     * @return enterOff
     */
    public boolean isEnterOff() {
        return enterOff;
    }
}
