package com.huawei.android.vsim.processresident.record;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.ResidentRecordService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.privacy.OOBEService;

/**
 * Resident record service of the hub (group ResidentRecordService): remembers when the process entered (0) or left
 * (1) residence. Also answers whether the intelligent-brain provider may serve a call.
 */
public class AccelerateProductAdapter implements ResidentRecordService {
    public static final AccelerateProductAdapter INSTANCE = new AccelerateProductAdapter();

    private static final String TAG = "ResidentRecord";

    /**
     * Code returned when the OOBE privacy statement has not been agreed.
     */
    private static final int CODE_DISAGREE_PRIVACY = 3;

    private volatile int lastState = -1;

    private volatile long lastStateTime = 0L;

    /**
     * @return 0 when the provider may serve calls, 3 without OOBE privacy consent
     */
    public int checkIntelliBrain() {
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            return CODE_DISAGREE_PRIVACY;
        }
        return 0;
    }

    /**
     * Records a residence change.
     *
     * @param state 0 entered residence, 1 left it
     */
    @Override
    public void recordStateChange(int state) {
        long now = System.currentTimeMillis();
        Logger.i(TAG, "resident state " + lastState + " -> " + state + ", last change " + lastStateTime);
        lastState = state;
        lastStateTime = now;
    }
}
