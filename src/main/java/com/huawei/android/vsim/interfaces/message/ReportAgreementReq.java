/*
 * Builds the reportagreement request, whose JSON body carries only the challenge and is passed to
 * the base encoder.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报Agreement请求
 */
@VSimRequestType(reqType = 3)
public class ReportAgreementReq extends VSimRequest {

    public ReportAgreementReq() {
        // No retry count is set here, so the base class's value applies.
        super("reportagreement");
    }

    @Override
    public String encode() throws VSimException {
        // The challenge must be set before encode; an empty one throws VSimParamInvalidException
        // and nothing is encoded.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in reportagreement");
        }

        JSONObject req = new JSONObject();
        try {
            req.put("challenge", mChallenge);
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
        return super.encode(req.toString());
    }
}
