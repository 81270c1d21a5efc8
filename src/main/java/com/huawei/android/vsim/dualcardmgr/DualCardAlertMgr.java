/*
 * Handles two framework events and two caller queries around one shared DualCardManageInfo record.
 * Event 7 carries an MCC in its bundle and resets the record's popped flag when the MCC differs.
 * Event 0 carries a vsim status: statuses 202 to 204 are stored, and if the alert has not popped
 * for the current MCC the encoded record is sent through VSimCoreService as message 80021;
 * statuses 101 and 102 re-query the physical SIM data instead. Each update path reads the cached
 * record with read(), changes it in place and writes it back with save().
 */
package com.huawei.android.vsim.dualcardmgr;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.HashSet;
import java.util.Set;

/**
 * 实现UI需要的Mcc变化、弹窗弹过的信息保存，vsim状态进行上报
 */
@Bean(age = 60)
public final class DualCardAlertMgr extends Flow implements Dispatcher.Handler {
    private static final String TAG = "DualCardAlertMgr";

    /**
     * Held only by handleEvent; setCurrentMccPopped and getCurrentMccPopped do not take it, so
     * they can run alongside an event.
     */
    private static final Object LOCK = new Object();

    /**
     * 需要通知UI的vsim状态
     */
    private static final Set<Integer> NOTIFY_UI_STATUS_SET = new HashSet<>();

    /**
     * 在这些vsim状态下需要重新查询一下sim卡信息
     */
    private static final Set<Integer> REFRESH_SIM_STATUS_SET = new HashSet<>();

    static {
        NOTIFY_UI_STATUS_SET.add(202);
        NOTIFY_UI_STATUS_SET.add(203);
        NOTIFY_UI_STATUS_SET.add(204);

        REFRESH_SIM_STATUS_SET.add(102);
        REFRESH_SIM_STATUS_SET.add(101);
    }

    /**
     * The constructor is private, so the single instance comes from BeanFactory.
     */
    public static DualCardAlertMgr getInstance() {
        return BeanFactory.getBean(DualCardAlertMgr.class);
    }

    private DualCardAlertMgr() {

    }

    /**
     * 事件处理：mcc变化时重置弹框信息，vsim状态变化时通知UI或刷新sim卡信息
     *
     * @param evt 事件
     * @param bundle bundle
     */
    @Override
    @OnEvent(
            {
                    7,
                    0
            }
    )
    public void handleEvent(int evt, Bundle bundle) {
        LogX.i(TAG, "Handle event: " + evt);

        synchronized (LOCK) {
            if (evt == 7) {
                // A missing mcc becomes "", which checkAndResetIfMccChange ignores, but the record
                // is still saved.
                String mcc = bundle.getString("mcc", "");
                DualCardManageInfo.read().checkAndResetIfMccChange(mcc).save();
            } else if (evt == 0) {
                // With a null bundle the status stays 0, which is in neither set, so the event
                // ends after logging.
                int vsimStatus = 0;
                if (bundle != null) {
                    vsimStatus = bundle.getInt("vsimstatus", 0);
                }
                LogX.d(TAG, "Current vsim status: " + vsimStatus);
                if (NOTIFY_UI_STATUS_SET.contains(vsimStatus)) {
                    // save() returns the same cached object, so info holds the new status as well
                    // as the popped flag of the current MCC.
                    DualCardManageInfo info = DualCardManageInfo.read().setVSimStatus(vsimStatus).save();
                    LogX.d(TAG, "Current mcc popped: " + info.isPopped());
                    if (!info.isPopped()) {
                        // The UI gets the whole JSON record, and only while the current MCC is not
                        // popped; after the flag is set to POPPED, later 202 to 204 events only
                        // update the stored status.
                        Hive.INST.route(VSimCoreService.class).notifyMessage(80021, info.encode());
                    }
                } else if (REFRESH_SIM_STATUS_SET.contains(vsimStatus)) {
                    LogX.d(TAG, "Refresh sim status");
                    // Refreshes SIM count, network modes, operator names and default 4G slot, then
                    // persists them.
                    DualCardManageInfo.read().refreshSimStatus().save();
                }
            } else {
                LogX.i(TAG, "no event match " + evt);
            }
        }
    }

    /**
     * 更新当前mcc的弹框状态
     *
     * @param mcc 当前mcc
     * @param popped 弹框状态
     */
    public void setCurrentMccPopped(String mcc, int popped) {
        LogX.d(TAG, "Set pop info for mcc: " + mcc + " to status: " + popped);
        // The MCC check runs before setPopped, so the new value is kept for the new MCC. Example:
        // stored mcc "460", call ("234", 1) gives mcc "234" and popped reset to 0, then set to 1.
        DualCardManageInfo.read().checkAndResetIfMccChange(mcc).setPopped(popped).save();
    }

    /**
     * 获取当前弹框信息
     *
     * @return 当前弹框信息
     */
    public String getCurrentMccPopped(String mcc) {
        LogX.d(TAG, "Get pop info for mcc: " + mcc);
        // Along with the MCC check, the live vsim status is fetched from VSimCoreService and saved
        // before the JSON is returned.
        return DualCardManageInfo.read().checkAndResetIfMccChange(mcc).refreshVSimStatus().save().encode();
    }
}
