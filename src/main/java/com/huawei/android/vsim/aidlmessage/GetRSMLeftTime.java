/*
 * Reports the remaining and total time kept by VSimNetLifeStateMachine, plus a result code. A
 * negative left value marks left as invalid: result then tells a closing state (1) from any other
 * state (2), and total falls back to the stored show time. A valid left keeps result 0 and takes
 * total from the state machine.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimNetLifeStateMachine;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetRSMLeftTime Method Handler<br>
 *
 */
public class GetRSMLeftTime extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "GetRSMLeftTime() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            // Only the base request is built, because params is not read here; a null or code-0
            // check result lets the call go on.
            ret = paramCheck(new VSimAppRequest(packageName, useId, callingPid));
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                long left = VSimNetLifeStateMachine.getInstance().getLeftTime();
                // Default total, used only when left is invalid: the stored show time times 1000,
                // computed in long arithmetic. For example, 30 becomes 30000.
                long total = VSimSpManager.getInstance().getMgrShowTime() * 1000L;
                int result = 0;
                // left time is invalid
                if (left < 0) {
                    // Example: left = -1 while the machine is closing gives result 1, and gives 2
                    // otherwise. In both cases left is still sent as -1.
                    if (VSimNetLifeStateMachine.getInstance().isClosingState()) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                } else {
                    total = VSimNetLifeStateMachine.getInstance().getCurrentTotal();
                }
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                json.put("result", result);
                json.put("left", left);
                json.put("total", total);
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetRSMLeftTime: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetRSMLeftTime() end");
            // Timing is recorded after every path, including the JSONException one.
            LogX.s("VSIM", "GetRSMLeftTime", start, System.currentTimeMillis(), 0);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }
}
