/*
 * Fetches an authentication token from the server for a client and returns it as JSON. GetTokenReq
 * parses the method argument into an aid and a token type, and that request is passed to
 * paramCheck. Only on a null or code-0 result is ServerInterface.getToken called with those two
 * values. A null server reply and a JSONException both become the shared inner-error response. The
 * reply that does carry the token is marked so that it is not logged.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.interfaces.message.GetTokenRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtain server-side authentication token.
 */
public class GetToken extends MethodHandler<VSimAppRequest> {
    /**
     * Triggered when VSIM client call the method
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode, int uid, String method) throws VSimException {
        LogX.d("MethodHandler","getToken() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response;
        try {
            GetTokenReq getTokenReq = new GetTokenReq(name, versionCode, uid, method);
            // The parsed GetTokenReq is checked here, not a bare VSimAppRequest, so its annotated
            // params, aid and tokenType fields are part of what is checked.
            response = paramCheck(getTokenReq);
            if (null == response || 0 == response.getCode()) {
                GetTokenRsp getTokenRsp = ServerInterface.getInstance().getToken(getTokenReq.getAid(), getTokenReq.getTokenType());
                if (null != getTokenRsp) {
                    response = new VSimAppResponse(0, "success");
                    JSONObject tmp = new JSONObject();
                    // retcode copies the server's own code, so the outer response can show success
                    // while retcode shows a failure on the server side.
                    tmp.put("retcode", getTokenRsp.getCode());
                    tmp.put("token", getTokenRsp.getToken());
                    tmp.put("sign", getTokenRsp.getSign());
                    tmp.put("expireTime", getTokenRsp.getExpireTime());
                    response.setValue(tmp);
                    // Logging of this response is switched off because it holds the token and
                    // its sign.
                    response.setAllowLogPrintFlag(false);
                } else {
                    // With no server reply there is no token to return, so the generic inner-error
                    // response is used in place of an empty value.
                    response = VSimAppResponse.VSIM_INNER_EXP_RES;
                }
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when getToken: ");
            LogX.d("MethodHandler","Details: " + exp.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getToken() end");
            // The time is logged on every path, including the case where the server reply is null.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getToken", startTime, endTime, 0);
        }
        return response;
    }

    /**
     * check returns null and is not called from this class.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }
}
