/*
 * Builds the request body for the recommendation-by-case call. The constructor fixes the request
 * name, asks for a challenge and stores the case type and mcc. encode() then checks the challenge,
 * writes it with the case type and a case-parameter object, and passes the JSON string to the
 * parent encoder.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get recommendation information by case request
 */
public class GetRecmndInfoBycaseReq extends VSimRequest {
    /**
     * renewal case
     * */
    public static final int RENEWAL_TYPE = 1;

    private String mcc;

    private int type;

    public GetRecmndInfoBycaseReq(int type, String mcc) {
        super("getrecmndinfobycase");
        setNeedChallenge(true);
        this.type = type;
        this.mcc = mcc;
    }

    @Override
    public String encode() throws VSimException {
        // mChallenge is inherited from the parent and must not be empty. Because the constructor
        // sets setNeedChallenge(true), a request without a challenge fails here instead of being
        // encoded.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in getrecmndinfobycase");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("challenge", mChallenge);
            jsonObject.put("caseType", type);

            JSONObject jsonObjectParam = new JSONObject();
            // Only the renewal case carries an mcc. Any other type sends an empty parameter
            // object.
            if (type == RENEWAL_TYPE) {
                jsonObjectParam.put("mcc", mcc);
            }

            // caseParam is written as a JSON string, not a nested object. For a non-renewal type
            // it is the text "{}".
            jsonObject.put("caseParam", jsonObjectParam.toString());

            return super.encode(jsonObject.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException err.");
        }
    }
}
