/*
 * Event carrying two int upgrade-policy values, each set and read independently.
 */
package com.huawei.skytone.service.server.event;

import com.huawei.skytone.event.BaseEvent;

/**
 * 请求网管参数返回事件
 */
public class GetParameterEvent extends BaseEvent {
    private static final long serialVersionUID = 2010185799269041628L;
    /**
     * Both policies start at -1, so a getter returns -1 when its setter was never called, which
     * lets readers tell an unset policy from a policy set to 0.
     */
    private int otaUpgradePolicy = -1;
    private int uiUpgradePolicy = -1;

    public void setOtaUpgradePolicy(int otaUpgradePolicy) {
        this.otaUpgradePolicy = otaUpgradePolicy;
    }

    public void setUiUpgradePolicy(int uiUpgradePolicy) {
        this.uiUpgradePolicy = uiUpgradePolicy;
    }

    public int getOtaUpgradePolicy() {
        return otaUpgradePolicy;
    }

    public int getUiUpgradePolicy() {
        return uiUpgradePolicy;
    }
}
