/*
 * Builds the gettoken request from the challenge, aID and tokenType, with 3 attempts. The values
 * come from setters that must be called before encode().
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 3)
public class GetTokenReq extends VSimRequest {
    private String aid;
    /**
     * Defaults to 0 when setTokenType is never called, and is sent as is.
     */
    private int tokenType;

    public GetTokenReq() {
        super("gettoken");
        mTimes = 3;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public String encode() throws VSimException {
        // An empty challenge aborts before any JSON is built.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in gettoken");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);
            // A null aid removes the key under org.json, so aID is left out when unset.
            json.put("aID", aid);
            json.put("tokenType", tokenType);

            return super.encode(json.toString());
        }catch (JSONException e){
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
