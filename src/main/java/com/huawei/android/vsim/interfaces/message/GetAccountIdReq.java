/*
 * Builds the "getaid" request: the body holds only the challenge, and the constructor sets the
 * inherited mTimes to 3.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getAccountID请求消息类，用于构造完整的请求消息
 *
 */
@VSimRequestType(reqType = 3)
public class GetAccountIdReq extends VSimRequest {

    public GetAccountIdReq() {
        super("getaid");
        this.mTimes = 3;
    }

    @Override
    public String encode() throws VSimException {
        // The challenge must be set before encode; otherwise VSimException is thrown.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getaid");
        }

        try {
            JSONObject json = new JSONObject();
            // The challenge is the only field sent; the base encode adds the wrapping.
            json.put("challenge", mChallenge);
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
