/*
 * Fetches the sign key and the encryption key for an aid from the server and returns them to a
 * client. GetTokenKeysReq parses the aid from the method argument. After paramCheck passes with
 * null or code 0, ServerInterface.getTokenKeys is called with that aid. A non-null reply is copied
 * into JSON, with the server's code as retcode, and marked as not to be logged. A null reply or a
 * JSONException becomes the shared inner-error response, and the start and end times are logged in
 * the finally block.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.interfaces.message.GetTokenKeysRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Obtain server-side authentication key.
 */
public class GetTokenKeys extends MethodHandler<VSimAppRequest> {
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
        LogX.d("MethodHandler","getTokenKeys() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response;
        try {
            GetTokenKeysReq getTokenKeysReq = new GetTokenKeysReq(name, versionCode, uid, method);
            // The parsed request is checked here, not a bare VSimAppRequest, so its annotated
            // params and aid fields are part of the check.
            response = paramCheck(getTokenKeysReq);
            if (null == response || 0 == response.getCode()) {
                GetTokenKeysRsp getTokenKeysRsp = ServerInterface.getInstance().getTokenKeys(getTokenKeysReq.getAid());
                if (null != getTokenKeysRsp) {
                    response = new VSimAppResponse(0, "success");
                    JSONObject tmp = new JSONObject();
                    // retcode is the server's code and does not depend on the outer response code,
                    // which is 0.
                    tmp.put("retcode", getTokenKeysRsp.getCode());
                    tmp.put("signKey", getTokenKeysRsp.getSignKey());
                    tmp.put("encKey", getTokenKeysRsp.getEncKey());
                    response.setValue(tmp);
                    // Logging of this response is switched off because it holds the sign and
                    // encryption keys.
                    response.setAllowLogPrintFlag(false);
                } else {
                    // With no server reply there are no keys to return, so the generic inner-error
                    // response is used in place of an empty value.
                    response = VSimAppResponse.VSIM_INNER_EXP_RES;
                }
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when getTokenKeys: ");
            LogX.d("MethodHandler","Details: " + exp.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getTokenKeys() end");
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getTokenKeys", startTime, endTime, 0);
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
