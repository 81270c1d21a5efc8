/*
 * Builds the gettokenkeys request from the challenge and the aID set through setAid, with 3
 * attempts. setAid must be called before encode() for the aID to be sent.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 3)
public class GetTokenKeysReq extends VSimRequest {
    private String aid;

    public GetTokenKeysReq() {
        super("gettokenkeys");
        mTimes = 3;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public String encode() throws VSimException {
        // Checked first, so an empty challenge fails before any JSON is built.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in gettokenkeys");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);
            // With org.json, putting a null value removes the key, so an unset aid leaves aID out
            // of the body.
            json.put("aID", aid);

            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
