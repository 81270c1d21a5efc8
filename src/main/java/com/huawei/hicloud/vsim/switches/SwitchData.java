package com.huawei.hicloud.vsim.switches;

import androidx.annotation.Keep;

/**
 * One recorded value of a switch, with the scene key it was set for.
 */
@Keep
public class SwitchData {
    private boolean switchValue;

    private String scenceKey;

    public SwitchData(boolean switchValue, String scenceKey) {
        this.switchValue = switchValue;
        this.scenceKey = scenceKey;
    }
}
