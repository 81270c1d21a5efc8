package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.RealNameAuthInfo;

import org.json.JSONObject;

/**
 * Response of the real-name authentication query ({@link QueryAuthenticationResultReq}). With no authentication record the
 * result stays -1 (RealNameAuthInfo.NO_RECORD_STATE); otherwise it is an AuthState value.
 */
public class QueryAuthenticationResultRsp extends VSimResponse {
    private int authenticationResult = RealNameAuthInfo.NO_RECORD_STATE;

    private int needAuth = 1;

    private String reason = "";

    private String uid;

    @Override
    public JSONObject decode(String body) throws VSimException {
        JSONObject json = super.decode(body);
        if (getCode() != 0) {
            return null;
        }

        authenticationResult = json.optInt("authenticationResult", RealNameAuthInfo.NO_RECORD_STATE);
        needAuth = json.optInt("needAuth", 1);
        reason = json.optString("reason");
        uid = json.optString("uid");
        return json;
    }

    /**
     * @return the authentication result: -1 without a record, else an AuthState value
     */
    public int getAuthenticationResult() {
        return authenticationResult;
    }

    /**
     * @return 1 when the account has to be authenticated
     */
    public int getNeedAuth() {
        return needAuth;
    }

    /**
     * @return the reason given with the result
     */
    public String getReason() {
        return reason;
    }

    /**
     * @return the plain uid of the account the result belongs to
     */
    public String getUid() {
        return uid;
    }
}
