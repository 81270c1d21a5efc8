/*
 * Returns the stored new-user data for the intelligent-scene popup. It parses the caller's JSON
 * params into GetIntelliScenePopedDataReq and stops if paramCheck fails or no pid was parsed. It
 * then reads mcc, pid and type from VSimSpManager and answers code 0. retcode is 0 with all three
 * values when each is non-empty, and -1 otherwise.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取智能场景的MCC,type信息
 */
public class GetIntelliScenePopedData extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetIntelliScenePopedData";

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "GetIntelliScenePopedData() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            GetIntelliScenePopedDataReq req = new GetIntelliScenePopedDataReq(packageName, pid, uid, params);
            // A response with a non-zero code from paramCheck is passed back to the caller as is.
            rsp = paramCheck(req);
            if (rsp != null && rsp.getCode() != 0) {
                return rsp;
            }
            // When params lacked a pid, this returns whatever paramCheck produced, which may be
            // null.
            if (StringUtils.isEmpty(req.getPid())) {
                return rsp;
            }
            LogX.d(TAG, "GetIntelliScenePopedData() start");
            // All three values come from VSimSpManager. The request's own mcc is never consulted;
            // the request only gates the call through its pid.
            String mcc = VSimSpManager.getInstance().getIntelliNewUserMcc();
            String userPid = VSimSpManager.getInstance().getIntelliNewUserPid();
            String type = VSimSpManager.getInstance().getIntelliNewUserType();
            rsp = new VSimAppResponse(0, "success");
            JSONObject json = new JSONObject();
            // 成功的时候，retcode域加0
            if (StringUtils.isEmpty(mcc) || StringUtils.isEmpty(userPid) || StringUtils.isEmpty(type)) {
                json.put("retcode", -1);
                rsp.setValue(json);
            } else {
                json.put("retcode", 0);
                json.put("mcc", mcc);
                json.put("type", type);
                json.put("pid", userPid);
                rsp.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle GetIntelliScenePopedData.");
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetIntelliScenePopedData() end");
            LogX.s("VSIM", "GetIntelliScenePopedData", start, System.currentTimeMillis(), 0);
        }
        // Reached only after the JSON has been set on a fresh success response.
        return rsp;
    }
}
