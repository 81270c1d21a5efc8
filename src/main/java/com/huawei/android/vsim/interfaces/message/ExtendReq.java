/*
 * Builds the "extend" request, whose body carries only the challenge before the base encode wraps
 * it.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * extend请求消息类
 *
 */
@VSimRequestType(reqType = 3)
public class ExtendReq extends VSimRequest {
    public ExtendReq() {
        super("extend");
    }

    @Override
    public String encode() throws VSimException {
        // An empty challenge ends encoding with VSimException.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in extend");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);
            // Rewraps any JSONException as VSimException, keeping only its message.
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
