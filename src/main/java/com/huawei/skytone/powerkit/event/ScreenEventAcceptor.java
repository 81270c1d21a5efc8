/*
 * Decides whether a ScreenEvent reaches its handler. It returns false when
 * EmuiBuildVersion.isEmui10x is false, and also when the VSim sub id from ApService is not a valid
 * slot according to VSimInterfaceService; it returns true only when both checks pass. The version
 * check comes first, so the services are not looked up on devices that fail it.
 */
package com.huawei.skytone.powerkit.event;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.dispatcher.ScreenEvent;
import com.huawei.skytone.service.vsim.VSimInterfaceService;

/**
 * 事件陪审员：如果软卡不存在，则不处理分发事件
 */
public class ScreenEventAcceptor implements EventAcceptor<ScreenEvent> {

    private static final String TAG = "ScreenEventAcceptor";

    @Override
    public boolean accept(ScreenEvent event) {
        if (!EmuiBuildVersion.isEmui10x()) {
            Logger.e(TAG, "emui version less than 10.0, return.");
            return false;
        }
        final ApService mApService = Hive.INST.route(ApService.class);
        final int sub = mApService.getVSimSubId();
        final VSimInterfaceService mtService = Hive.INST.route(VSimInterfaceService.class);
        if (!mtService.isSlotIdValid(sub)) {
            Logger.e(TAG, "Soft card invalid. Ignore.");
            return false;
        }
        return true;
    }
}
