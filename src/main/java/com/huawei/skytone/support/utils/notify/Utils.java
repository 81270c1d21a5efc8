/*
 * Asks VSimLogicService, routed through Hive on every call, for the current virtual SIM status
 * code. Returns whether the code is one of two values, logging a warning when it is.
 */
package com.huawei.skytone.support.utils.notify;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;

public class Utils {
    private static final String TAG = "Utils";

    public static boolean isMasterNetWork() {
        int status = Hive.INST.route(VSimLogicService.class).getVSimStatusCode();
        // status codes 104 and 103 mean the master network is in use
        if (104 == status
                || 103 == status) {
            Logger.w(TAG, "isMasterNetWork true ");
            return true;
        }
        return false;
    }

}
