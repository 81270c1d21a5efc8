/*
 * Chooses the platform Interface implementation that matches the device API level and hands it out
 * wrapped in ApInterfaceProxy. getInterf builds it lazily with double-checked locking on a
 * volatile static field, and createInterface makes the selection. Every caller then shares the
 * same proxy instance.
 */
package com.huawei.android.vsim.interfaces;

import com.huawei.android.vsim.interfaces.impl.LollipopInterface;
import com.huawei.android.vsim.interfaces.impl.LollipopMR1Interface;
import com.huawei.android.vsim.interfaces.impl.MInterface;
import com.huawei.android.vsim.interfaces.impl.NInterface;
import com.huawei.android.vsim.interfaces.impl.OInterface;
import com.huawei.android.vsim.interfaces.impl.QInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.ap.ApInterfaceRoutable;

public class ApInterface {
    public static final String TAG = "ApInterface";

    /**
     * volatile lets the unlocked first null check in getInterf see a fully built proxy once
     * another thread has published it.
     */
    private static volatile Interface sInterf = null;

    /**
     * getInterf.
     *
     * @return Interface
     */
    static Interface getInterf() {
        if (sInterf == null) {
            synchronized (ApInterface.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // still create only one instance.
                if (sInterf == null) {
                    sInterf = createInterface();
                }
            }
        }
        return sInterf;
    }

    private ApInterface() {
    }

    private static Interface createInterface() {
        Interface interf;

        LogX.d(TAG, "apiLevel=" + ApConstant.APILEVEL);
        // Levels 21 and 23 each map to one implementation, and 24 and 25 share one. Any other
        // level, including levels below 21, goes to the default branch.
        switch (ApConstant.APILEVEL) {
            case 21:
                interf = new LollipopInterface();
                break;
            case 22:
                // For level 22 an MInterface is built first only to query its capability, and it
                // is discarded when the fallback applies.
                interf = new MInterface();
                // fall back to the Lollipop MR1 implementation unless the platform reports capability 3
                if (3 != interf.getVSimPlatformCapability()) {
                    interf = new LollipopMR1Interface();
                }
                break;
            case 23:
                interf = new MInterface();
                break;
            case 24:
            case 25:
                interf = new NInterface();
                break;
            default:
                // In the default branch the choice between OInterface and QInterface rests on
                // EmuiBuildVersion.isEmui10x, not on the API level.
                if (!EmuiBuildVersion.isEmui10x()) {
                    interf = new OInterface();
                } else {
                    interf = new QInterface();
                }
                break;
        }
        // Every implementation is wrapped, so the proxy's logging, timeouts and policy checks
        // apply whichever branch was taken.
        return new ApInterfaceProxy(interf);
    }

    public interface Interface extends ApInterfaceRoutable {
    }
}
