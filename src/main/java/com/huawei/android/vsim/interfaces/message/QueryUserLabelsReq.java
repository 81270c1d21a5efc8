/*
 * Builds the queryuserlabels request, whose body holds only the challenge, and sets three retries
 * in the constructor.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户标签获取请求
 */
@VSimRequestType(reqType = 1)
public class QueryUserLabelsReq extends VSimRequest {
    private static final String TAG = "QueryUserLabelsReq";

    public QueryUserLabelsReq() {
        super("queryuserlabels");
        // Sets the inherited retry count; every instance of this request uses 3.
        mTimes = 3;
    }

    @Override
    public String encode() throws VSimException {
        // The challenge must be filled in on the instance before encode; an empty one fails at
        // once with VSimParamInvalidException and no body is built.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in queryuserlabels");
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
