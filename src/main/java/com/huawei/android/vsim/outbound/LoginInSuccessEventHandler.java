/*
 * Handles the login-success event by logging it and forwarding the event's bundle to the shared
 * Dispatcher under message code 37.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.HwIdLoginSuccessEvent;

public class LoginInSuccessEventHandler implements EventHandler<HwIdLoginSuccessEvent> {

    private static final String TAG = "LoginInSuccessEventHandler";

    @Override
    public void handle(HwIdLoginSuccessEvent loginInEvent) {
        Logger.d(TAG, "handle hwid login");
        // The bundle is read from the event directly, so a null event would throw here before
        // anything is sent.
        Dispatcher.instance().send(37, loginInEvent.getBundle());
    }
}
