package com.huawei.hicloud.vsim.switches;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded values of a switch, stored as json by the switch center.
 */
@Keep
public class SwitchDataList {
    private final List<SwitchData> switchs = new ArrayList<>();

    /**
     * @return the values, a live list
     */
    public List<SwitchData> getSwitchs() {
        return switchs;
    }
}
