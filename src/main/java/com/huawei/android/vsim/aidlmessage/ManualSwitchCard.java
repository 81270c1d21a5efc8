/*
 * Triggers a virtual SIM card switch by hand. It clears the overdue reminder, runs the base
 * paramCheck, then asks ManualSwitchFlow whether another manual request is allowed before starting
 * the switch. Once the checks pass, the response code is 0 and the outcome travels in the value's
 * retcode field. The finally block writes a statistics log with the same result code on every
 * path, including early returns.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.ManualSwitchFlow;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.notify.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于手动触发VSIM换卡
 *
 */
public class ManualSwitchCard extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "ManualSwitchCard";

    /**
     * 手工触发换卡过于频繁
     */
    private static final int CODE_ERR_FREQUENT = 1000;

    @Override
    public VSimAppResponse handle(String apkPkgName, int versionCode, int minCompatibleVersionCode,
                                  String methodParams) throws VSimException {
        LogX.d(TAG, "ManualSwitchCard() start");
        long begin = System.currentTimeMillis();
        // Stays -1 unless a later branch sets it. So a false startManual reports -1, and an early
        // return from paramCheck logs -1 in the finally block.
        int resultCode = -1;
        // 收到指令，清除销户提醒
        NotifyManager.SlaveOverDue.dismissNotification();
        VSimAppResponse response = null;
        try {
            VSimAppRequest rsq = new VSimAppRequest(apkPkgName, versionCode, minCompatibleVersionCode);
            response = paramCheck(rsq);
            if (response != null && response.getCode() != 0) {
                return response;
            }
            response = new VSimAppResponse(0, "success");
            // Evaluated before startManual, so a refused request never reaches the switch flow and
            // reports CODE_ERR_FREQUENT instead.
            if (!ManualSwitchFlow.isAllowRequestAndIncrease()) {
                resultCode = CODE_ERR_FREQUENT;
            } else if (ManualSwitchFlow.getInstance().startManual()) {
                resultCode = 0;
            }
            JSONObject value = new JSONObject();
            value.put("retcode", resultCode);
            response.setValue(value);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle ManualSwitchCard: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            // Replaces the success response built above, so the client gets the prebuilt
            // inner-error response rather than one without a value.
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "ManualSwitchCard() end");
            LogX.s("VSIM", "ManualSwitchCard", begin, System.currentTimeMillis(), resultCode);
        }
        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
