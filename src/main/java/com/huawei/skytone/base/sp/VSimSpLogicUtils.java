/*
 * Converts two VSimSpManager boolean flags into int codes for callers that expect numbers.
 */
package com.huawei.skytone.base.sp;

import com.huawei.skytone.base.log.LogX;

/**
 * 把查询返回vsim sp保存的值,0/1转换为另外给的预定义值
 */
public class VSimSpLogicUtils {
    private static final String TAG = "VSimSpLogicUtils";

    /**
     * convert switch status
     *
     * @return 0/1
     */
    public static int getSwitchStatus() {
        boolean switchOn = VSimSpManager.getInstance().isSwitchOn();
        LogX.i(TAG, "switchOn: " + switchOn);
        // The switch maps on to 0 and off to 1.
        return switchOn ? 0 : 1;
    }

    /**
     * convert auto switch on flag status
     *
     * @return 0/1
     */
    public static int getAutoSwitchOnFlag() {
        boolean switchOn = VSimSpManager.getInstance().isAutoSwitchOn();
        LogX.i(TAG, "switchOn: " + switchOn);
        // Here on maps to 1 and off to 0.
        return switchOn ? 1 : 0;
    }
}
