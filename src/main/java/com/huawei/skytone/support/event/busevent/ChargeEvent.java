/*
 * Wraps a battery status code from BatteryManager so it can be passed as an event, and tells
 * whether that status counts as charging.
 */
package com.huawei.skytone.support.event.busevent;

import android.os.BatteryManager;

import androidx.annotation.Keep;

@Keep
public class ChargeEvent {

    private int chargeStatus;

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public ChargeEvent(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    /**
     * Both CHARGING and FULL count as charging; every other status gives false.
     */
    public boolean isCharging() {
        return this.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING
                || this.chargeStatus == BatteryManager.BATTERY_STATUS_FULL;
    }
}
