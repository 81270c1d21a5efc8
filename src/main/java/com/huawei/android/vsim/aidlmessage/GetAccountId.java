/*
 * Answers an app request for the account id: after the caller passes the parameter check, it runs
 * key agreement and then fetches the id from the server, returning retcode and aid as JSON. A
 * failed key agreement, a null server reply or a JSON error each give the shared inner-exception
 * response. The finally block logs the end and a timing record on every path, including the early
 * returns.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.interfaces.message.GetAccountIdRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountId extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetAccountId";

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid,
                             String params) throws VSimException {
        LogX.d(TAG, "getAccountId() start");
        long timeStart = System.currentTimeMillis();
        try {
            // 参数校验
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            VSimAppResponse rsp = paramCheck(appReq);
            // A null check result counts as passing, the same as code 0; any other result is
            // handed back unchanged.
            if (rsp == null || rsp.getCode() == 0) {
                // Key agreement must succeed before the server call; any nonzero result stops here
                // without contacting the server.
                int ret = VSimManager.getInstance().keyAgreement(4);
                if (ret != 0) {
                    LogX.i(TAG, "vsim key agreement error");
                    return VSimAppResponse.VSIM_INNER_EXP_RES;
                }
                
                GetAccountIdRsp getAccountIdRsp = ServerInterface.getInstance().getAccountId();
                if (getAccountIdRsp == null) {
                    return VSimAppResponse.VSIM_INNER_EXP_RES;
                }
                rsp = new VSimAppResponse(0, "success");
                JSONObject msg = new JSONObject();
                // retcode carries the server's own code, so the outer response can read 0
                // "success" while retcode reports a server-side failure.
                msg.put("retcode", getAccountIdRsp.getCode());
                msg.put("aid", getAccountIdRsp.getAid());
                rsp.setValue(msg);
                rsp.setAllowLogPrintFlag(true);
                return rsp;
            }
            return rsp;
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when getAccountId: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getAccountId() end");
            LogX.s("VSIM", "getAccountId", timeStart, System.currentTimeMillis(), 0);
        }
    }
}
