/*
 * Lets a network connection through to its handler when any of the silent upgrade, OTA or OTA
 * enhance checks passes.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;

import java.util.Locale;

public class NetworkConnectEventAcceptor implements EventAcceptor<NetworkConnectEvent> {

    private static final String TAG = "NetworkConnectEventAcceptor";

    @Override
    public boolean accept(NetworkConnectEvent event) {
        // -1 makes the silent checker apply its check period. All three checks run before the OR,
        // so every result is logged.
        boolean silentUpgrade = new SilentUpgradeProcessChecker().check(-1);
        boolean ota = new OtaProcessChecker().check();
        boolean otaEnhance = new OtaEnhanceChecker().check();
        Logger.i(TAG, String.format(Locale.ENGLISH,
                "Check result--> silentUpgrade: %s, ota: %s, otaEnhance: %s", silentUpgrade, ota, otaEnhance));
        return silentUpgrade || ota || otaEnhance;
    }
}
