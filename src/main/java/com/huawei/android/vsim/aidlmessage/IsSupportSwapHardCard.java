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

/**
 * To query if supports hard card swap.
 *
 */
public class IsSupportSwapHardCard extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if supports hard card swap,
     * and the result will be queried from ApProxyService.
     *
     * @param appName App name
     * @param action Action name
     * @param time Time stamp
     * @param msg Request data
     * @return a response
     */
    @Override
    public VSimAppResponse handle(String appName, int action, int time, String msg) throws VSimException {
        String tag = "MethodHandler";
        LogX.d(tag, "IsSupportSwapHardCard() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // The query runs only when the common check gives null or code 0; otherwise that
            // response is returned.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode stays 0 when the query runs; capability support is reported in "result".
                jobj.put("retcode", 0);
                // capability 6 is hard card swap
                jobj.put("result", Hive.INST.route(ApProxyService.class)
                    .isSupportNewEnableCap(6)
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsSupportSwapHardCard: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Runs on every exit path, so start, end and duration logging always match.
            LogX.d(tag, "IsSupportSwapHardCard() end");
            LogX.s("VSIM",
                "IsSupportSwapHardCard",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
