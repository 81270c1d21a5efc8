/*
 * Serves the oversea-id query. Once paramCheck accepts the request, the id is fetched from
 * VSimUtilService and wrapped in a JSON value with a "retcode". A JSONException replaces the reply
 * with VSIM_INNER_EXP_RES, and the finally block logs the end and the timing on every path.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.vsim.VSimUtilService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取overseaid
 *
 */
public class GetOverSeaId extends MethodHandler<VSimAppRequest> {
    /**
     * 获取overseaid，赋值给appResponse
     */
    @Override
    public VSimAppResponse handle(String packageName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "GetOverSeaId() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse;
        try {
            // A plain base request is enough because this call reads nothing from params.
            VSimAppRequest req = new VSimAppRequest(packageName, uid, pid);
            appResponse = paramCheck(req);
            // A null or zero-code result from paramCheck counts as passed; any other response is
            // returned as it is.
            if (appResponse == null || appResponse.getCode() == 0) {
                appResponse = new VSimAppResponse(0, "success");
                JSONObject overSeaId = new JSONObject();
                String oversea = Hive.INST.route(VSimUtilService.class).getOverseaId();
                // An empty or null id yields retcode 1 and no "overseaid" key; a non-empty id
                // yields retcode 0 together with the id.
                if (!StringUtils.isEmpty(oversea)) {
                    overSeaId.put("retcode", 0);
                    overSeaId.put("overseaid", oversea);
                } else {
                    overSeaId.put("retcode", 1);
                }
                appResponse.setValue(overSeaId);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetOverSeaId: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetOverSeaId() end");
            LogX.s("VSIM", "GetOverSeaId", startTime, System.currentTimeMillis(), 0);
        }
        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest appRequest) {
        return null;
    }
}
