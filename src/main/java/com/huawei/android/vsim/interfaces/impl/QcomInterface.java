package com.huawei.android.vsim.interfaces.impl;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Method;

/**
 * QCOM Q 版本公共接口
 *
 */
public class QcomInterface extends MtkQInterface {
    private static final String TAG = "QcomInterface";
    /**
     * whether current platform is MTK platform
     *
     * @return false
     */
    @Override
    public boolean isMTKPlatform() {
        // Fixed false, replacing the reflective check inherited from MtkQInterface.
        return false;
    }
    /**
     * Whether the current device is Q platform
     *
     * @return true or false
     */
    @Override
    public boolean isQPlatform() {
        Method isQPlatformMethod = Reflect.getMethod(
                BaseInterface.CLASS_HW_TELEPHONY_MANAGER,
                "isQcomPlatform");
        return (boolean) Reflect.invoke(getDefaultHwTelephonyManager(), false, isQPlatformMethod);
    }

    /**
     * to get subscriber id
     *
     * @param sIdx sIdx
     * @return SubscriberId
     */
    @Override
    public String getSubscriberId(int sIdx) {
        // Same negative-index guard as the parent, applied before mapping.
        if (sIdx < 0) {
            Logger.d(TAG, "getSubscriberId invalid subId");
            return null;
        }
        // Unlike MtkQInterface, the VSim slot is queried with the fixed 999999 rather than
        // getVSimSubId(), which matches what getSubId returns for that slot.
        if (getRealSubId(sIdx) == getVSimSubId()) {
            // 999999 is the subscription id used for the vsim
            String vSubScriberId = (String) Reflect.invoke(getDefaultTelephonyManager(), methodGetsubscriberid,
               999999);
            Logger.d(TAG, "getVSimSubscriberId SubscriberId= " + vSubScriberId);
            return vSubScriberId;
        }
        int subIdl = getSubId(sIdx);
        if (!isSubIdValid(subIdl)) {
            Logger.i(TAG, "invalid subId");
            return null;
        }
        String subsId = (String) Reflect.invoke(getDefaultTelephonyManager(),
                        methodGetsubscriberid, subIdl);
        Logger.d(TAG, "getSubscriberId: subscriberId = " + subsId + ", subId= " + subIdl);
        return subsId;
    }
}
