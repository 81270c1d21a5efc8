/*
 * Callback contract passed to TaInterfaceService.setVSimLogicHandler; it has four void callbacks
 * and, unlike the services here, does not extend IBaseHiveService.
 */
package com.huawei.skytone.service.ta;

import android.os.Bundle;

import com.huawei.skytone.model.vsim.Event;

/** VSim逻辑回调接口 */
public interface VSimLogicInterface {
    void clearCurrStrategy();

    void sendAsyncEventToVSim(Event.TYPE type, Bundle bundle);

    void logTeeErr(int code, String msg);

    void checkCalcCycleNoAndLeft(int leftTime);
}
