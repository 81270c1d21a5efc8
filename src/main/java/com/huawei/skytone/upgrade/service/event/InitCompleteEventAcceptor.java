/*
 * Lets Hive pass an InitCompletedEvent to its handler only when the silent upgrade checker passes.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

public class InitCompleteEventAcceptor implements EventAcceptor<InitCompletedEvent> {
    private static final String TAG = "InitCompleteEventAcceptor";

    @Override
    public boolean accept(InitCompletedEvent event) {
        // Any argument other than -1 skips the check-period test, so here only privacy agreement
        // and the UI app's presence decide.
        boolean checkResult = new SilentUpgradeProcessChecker().check(6);
        Logger.i(TAG, "Silent upgrade check result: " + checkResult);
        return checkResult;
    }

}
