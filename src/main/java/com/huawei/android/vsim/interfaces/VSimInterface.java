/*
 * Picks, once per process, the slot-handling implementation that matches the platform's VSim
 * capability and hands it out through getInterf; VSimInterfaceServiceImpl forwards its calls to
 * that shared instance. Capabilities 3, 4 and 5 map straight to a class, 2 also depends on the
 * Android SDK level, and any other value falls back to VSimDoubleCardInterface.
 */
package com.huawei.android.vsim.interfaces;

import android.os.Build;

import com.huawei.android.vsim.interfaces.impl.VSimDoubleCardInterface;
import com.huawei.android.vsim.interfaces.impl.VSimDoubleCardMInterface;
import com.huawei.android.vsim.interfaces.impl.VSimDoubleCardNInterface;
import com.huawei.android.vsim.interfaces.impl.VSimRealTripleCardInterface;
import com.huawei.android.vsim.interfaces.impl.VSimTripleCardInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.model.vsim.CellInfo;
import com.huawei.skytone.service.ap.ApProxyService;

import java.util.Set;

/**
 * 按平台VSim能力创建对应的卡槽接口实现
 */
public final class VSimInterface {
    public static final String TAG = "VSimInterface";

    /**
     * 不同VSim平台模式下的卡槽接口
     */
    public interface Interface {
        CellInfo[] getSlotInfos();

        void initOperatorName();

        Set<String> getSimPlmnSet();

        int getSlotCount();

        Set<String> getAllPlmnSet();

        boolean hasHardIccCardForVSim(int subId);

        int getOtherSlotNum(int slotId);

        boolean isSlotIdValid(int slotId);

        boolean resetVSimMode();

        int getVSimOccupiedSubId();
    }

    /**
     * Volatile so that the double-checked lock in getInterf publishes a fully built instance to
     * other threads; once set, it is never replaced.
     */
    private static volatile Interface sInterf;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating the
     * interface twice.
     */
    static Interface getInterf() {
        if (sInterf == null) {
            synchronized (VSimInterface.class) {
                if (sInterf == null) {
                    sInterf = createInterf();
                }
            }
        }
        return sInterf;
    }

    private VSimInterface() {
    }

    private static Interface createInterf() {
        // Queried only on first use, so a later change in capability has no effect on the cached
        // interface.
        int capability = Hive.INST.route(ApProxyService.class).getVSimPlatformCapability();
        LogX.i(TAG, "vsim mode: " + capability);
        Interface ret;
        switch (capability) {
            case 2:
                ret = createDoubleCardInterface();
                break;
            case 3:
                ret = new VSimTripleCardInterface();
                break;
            case 4:
                ret = new VSimRealTripleCardInterface();
                break;
            case 5:
                ret = new VSimDoubleCardNInterface();
                break;
            default:
                LogX.e(TAG, "error, use default vsim support mode!!!");
                ret = new VSimDoubleCardInterface();
                break;
        }
        return ret;
    }

    /**
     * Example: SDK 23 (M) gives the M variant. SDK 24 or above gives the N variant when
     * isDSDSVersionOne() is true and the M variant otherwise. Anything below 23 gets the default
     * double-card class.
     */
    private static Interface createDoubleCardInterface() {
        LogX.i(TAG, "version: " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            return new VSimDoubleCardMInterface();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (PlatformUtils.isDSDSVersionOne()) {
                return new VSimDoubleCardNInterface();
            } else {
                return new VSimDoubleCardMInterface();
            }
        }
        return new VSimDoubleCardInterface();
    }
}
