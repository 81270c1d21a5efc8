/*
 * Builds the loginbycs request, which requires a challenge and sends it with the uid and
 * authorization code as JSON through the base encoder.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡接口登陆cloudbk接口
 */

@VSimRequestType(reqType = 1)
public class LoginReq extends VSimRequest {
    private final String uid;

    private final String authorizationCode;

    public LoginReq(String uid, String authorizationCode) {
        super("loginbycs");
        // Asks the base class for a challenge, which encode then requires.
        setNeedChallenge(true);
        this.uid = uid;
        this.authorizationCode = authorizationCode;
    }

    @Override
    public String encode() throws VSimException {
        // Challenge, uid and authorization code are each required. An empty value throws before
        // any JSON is built, and the message names the missing field.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in login");
        }
        if (StringUtils.isEmpty(uid, true)) {
            throw new VSimException("get uid is empty in login");
        }
        if (StringUtils.isEmpty(authorizationCode, true)) {
            throw new VSimException("get authorizationCode is empty in login");
        }

        JSONObject body = new JSONObject();
        try {
            body.put("challenge", mChallenge);
            body.put("uid", uid);
            // The authorization code goes out under the short key "ac".
            body.put("ac", authorizationCode);
            return super.encode(body.toString());
        } catch (JSONException e) {
            throw new VSimException("loginbycs catch JSONException:" + e.getMessage());
        }
    }

}
