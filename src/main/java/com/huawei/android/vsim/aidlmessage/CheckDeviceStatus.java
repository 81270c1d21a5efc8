/*
 * Answers an app's query for the device vsim status by reducing the core service's status to two
 * values. It reports 2 when VSimCoreService reports 101, the status in which ActivateVSim goes on
 * to activate, and 0 for everything else. The mapped value is returned in a "status" field and
 * also logged as the statistic result.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.vsim.VSimCoreService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口功能 查询设备vsim状态
 */
public class CheckDeviceStatus extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String param)
            throws VSimException {
        LogX.d("MethodHandler", "checkDeviceStatus() start");
        VSimAppResponse appResponse;
        // Starts at 0 so the finally block has a value to log even when paramCheck rejects the
        // request.
        int status = 0;
        long startTime = System.currentTimeMillis();

        try {
            VSimAppRequest request = new VSimAppRequest(callerPackage, callerUid, callerPid);
            appResponse = paramCheck(request);

            if (null != appResponse && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();

            // Only 101 maps to 2. For example, raw 0 and raw 102 both report 0, so callers cannot
            // tell them apart.
            if (101 == vsimStatus) {
                status = 2;
            } else {
                status = 0;
            }

            JSONObject result = new JSONObject();
            result.put("status", status);
            appResponse.setValue(result);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle CheckDeviceStatus: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "checkDeviceStatus() end");
            long endTime = System.currentTimeMillis();
            // Runs on every exit, including the early return, and logs the mapped status, not the
            // raw one.
            LogX.s("VSIM", "checkDeviceStatus", startTime, endTime, status);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
