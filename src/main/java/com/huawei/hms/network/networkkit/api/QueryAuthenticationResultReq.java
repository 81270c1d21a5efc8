package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.VSimRequest;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of the real-name authentication result of the logged-in account (answered by {@link QueryAuthenticationResultRsp}).
 * The account (uat, uid) is added to the request in every region.
 */
@VSimRequestType(reqType = 3)
public class QueryAuthenticationResultReq extends VSimRequest {
    public QueryAuthenticationResultReq() {
        super("queryauthenticationresult");
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in queryauthenticationresult");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

    @Override
    protected boolean needAccountInfo() {
        return true;
    }
}
