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
 * To query if vsim is allowed to switch work mode now.
 *
 */
public class IsAllowSwitchWorkMode extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if vsim is allowed to switch work mode now.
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
        LogX.d(tag, "IsAllowSwitchWorkMode() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // A null result or code 0 means the common check passed; any other response is
            // returned to the caller unchanged, with no value set.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                // Unlike the other handlers in this package, there is no "result" key; the answer
                // is carried only by retcode.
                JSONObject jobj = new JSONObject();
                // retcode 0 means allowed, -1 means not allowed
                jobj.put("retcode", Hive.INST.route(ApProxyService.class)
                    .isAllowSwitchWorkMode() ? 0 : -1
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsAllowSwitchWorkMode: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Runs on every path, including a rejected check or an exception, so the timing record
            // always pairs with the start log.
            LogX.d(tag, "IsAllowSwitchWorkMode() end");
            LogX.s("VSIM",
                "IsAllowSwitchWorkMode",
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
