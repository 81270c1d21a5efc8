/*
 * Base class for the recorders, with static helpers that turn the current VSim core status code
 * into log values. Each helper queries VSimCoreService on every call.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;
import com.huawei.skytone.service.vsim.VSimCoreService;

public abstract class Recorder {
    /**
     * get sky tone status for log
     *
     * @return sky tone status
     */
    public static SkyToneStatus getSkyToneStatus() {
        // 1xx: master states, 2xx: slave states
        switch (Hive.INST.route(VSimCoreService.class).getService().getVSimStatus()) {
            case 102:
                return SkyToneStatus.CLOSE;

            // Codes 103 and 104 both map to MASTER_NORMAL.
            case 103:
            case 104:
                return SkyToneStatus.MASTER_NORMAL;

            case 202:
                return SkyToneStatus.SLAVE_PRELOAD;

            case 203:
                return SkyToneStatus.SLAVE_NORMAL;

            case 204:
                return SkyToneStatus.SLAVE_LIMIT;

            // Any code not listed, such as 101 or 201, maps to UNKNOWN.
            default:
                return SkyToneStatus.UNKNOWN;
        }
    }

    /**
     * get sim storage status
     *
     * @return sim storage status
     */
    protected static int getSlaveStrageStatus() {
        // The same status read as an int: 203 gives 1, 204 gives 2, and everything else, including
        // 202, gives 0.
        switch (Hive.INST.route(VSimCoreService.class).getService().getVSimStatus()) {
            case 203:
                return 1;
            case 204:
                return 2;
            default:
                return 0;
        }
    }
}
