/*
 * Sends a device token to the reportdevicetoken method; the constructor sets the inherited retry
 * count to 3, and encode checks the challenge before building the body.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报deviceToken请求
 */
@VSimRequestType(reqType = 3)
public class ReportDeviceTokenReq extends VSimRequest {
    private final String deviceToken;

    /**
     * 构造函数 devicetoken
     *
     * @param deviceToken devicetoken
     */
    public ReportDeviceTokenReq(String deviceToken) {
        super("reportdevicetoken");
        mTimes = 3;
        this.deviceToken = deviceToken;
    }

    @Override
    public String encode() throws VSimException {
        // An empty challenge aborts encode with VSimParamInvalidException before any JSON is
        // built.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in reportdevicetoken");
        }

        JSONObject req = new JSONObject();
        try {
            req.put("challenge", mChallenge);
            // A null token makes org.json drop the deviceToken key, so the body then holds only
            // the challenge.
            req.put("deviceToken", deviceToken);
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
        return super.encode(req.toString());
    }
}
