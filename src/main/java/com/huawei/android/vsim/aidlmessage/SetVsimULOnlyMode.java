/*
 * Switches the VSim UL-only mode on or off. SetVsimULOnlyModeReq parses the isul flag, and
 * paramCheck may end the call early. The flag is then passed to ApProxyService, obtained through
 * Hive routing. The boolean the service returns is logged with the requested mode and sent back
 * under result, next to a fixed retcode of 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

public class SetVsimULOnlyMode extends MethodHandler<VSimAppRequest> {
    /**
     * 设置VSim UL only模式
     *
     * @return 处理应答
     */
    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "setVsimULOnlyMode() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;

        try {
            SetVsimULOnlyModeReq req = new SetVsimULOnlyModeReq(pkgName, uid, pid, params);

            res = paramCheck(req);
            // A non-null check result with a nonzero code is returned unchanged.
            if (res != null && res.getCode() != 0) { // 参数检查未通过
                return res;
            }

            res = new VSimAppResponse(0, "success");

            ApProxyService apService = Hive.INST.route(ApProxyService.class);
            // The service is asked to apply the parsed isul value. Its boolean result is the only
            // outcome the caller sees.
            boolean retCode = apService.setVsimULOnlyMode(req.getIsul());
            LogX.i("MethodHandler", "setVSimULOnlyMode" + retCode + ", mode: " + req.getIsul());

            JSONObject result = new JSONObject();
            // retcode is fixed at 0 here, even if the service returned false.
            result.put("retcode", 0);
            result.put("result", retCode);
            res.setValue(result);

        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle SetVsimULOnlyMode: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // A JSON failure replaces the response with the shared internal-error response.
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "setVsimULOnlyMode() end");
            // Logs the end and the timing on every path, including the early return.
            LogX.s("VSIM", "setVsimULOnlyMode", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // 参数无需检查
        return null;
    }

}
