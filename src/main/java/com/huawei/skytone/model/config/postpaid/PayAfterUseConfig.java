/*
 * Holds three on/off switches for pay after use: the main switch, the emergency network switch and
 * the free benefit switch. Each is stored as an int under its own JSON key. Each defaults to
 * SwitchState.OFF, which is 0, so a missing key reads as off. Only 1 and 0 are named in
 * SwitchState, and the setters store whatever int they are given without checking it.
 */
package com.huawei.skytone.model.config.postpaid;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * Description Pay After Use Config
 */
@Configurable(name = "payAfterUseConfig")
@Keep
public class PayAfterUseConfig extends SerializableConfigurable {
    private static final long serialVersionUID = -385161995924545887L;

    /**
     * switch state
     */
    public interface SwitchState {
        /**
         * on
         */
        int ON = 1;
        /**
         * off
         */
        int OFF = 0;
    }

    /**
     * 开关
     */
    @SerializedName("mainSwitch")
    private int mainSwitch = SwitchState.OFF;

    /**
     * 紧急联网开关
     */
    @SerializedName("emergencyNetworkSwitch")
    private int emergencyNetworkSwitch = SwitchState.OFF;

    /**
     * 流量福利开关
     */
    @SerializedName("freeBenefitSwitch")
    private int freeBenefitSwitch = SwitchState.OFF;

    /**
     * Returns OFF unless a value has been set or deserialized. The same holds for the other two
     * getters.
     */
    public int getEmergencyNetworkSwitch() {
        return emergencyNetworkSwitch;
    }

    public int getFreeBenefitSwitch() {
        return freeBenefitSwitch;
    }

    public int getMainSwitch() {
        return mainSwitch;
    }

    public void setEmergencyNetworkSwitch(int emergencyNetworkSwitch) {
        this.emergencyNetworkSwitch = emergencyNetworkSwitch;
    }

    public void setFreeBenefitSwitch(int freeBenefitSwitch) {
        this.freeBenefitSwitch = freeBenefitSwitch;
    }

    public void setMainSwitch(int mainSwitch) {
        this.mainSwitch = mainSwitch;
    }
}
