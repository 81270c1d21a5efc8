/*
 * Builds the getpopuppolicy request, which sends the current challenge together with the policy
 * version string given to the constructor.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取悬浮框策略
 */
@VSimRequestType(reqType = 1)
public class GetPopupPolicyReq extends VSimRequest {

    private String ver;

    /**
     * 构造函数，初始化GetPopupPolicyReq对象。
     *
     * @param hver hver
     */
    public GetPopupPolicyReq(String hver) {
        super("getpopuppolicy");
        // Sets the inherited mTimes to 3 and keeps the version for encode.
        mTimes = 3;
        ver = hver;
    }

    /**
     * encode
     *
     * @return content
     * @throws VSimException VSimException
     */
    @Override
    public String encode() throws VSimException {
        // encode needs a non-blank challenge and throws VSimException otherwise. JSON errors are
        // rewrapped as the same exception type.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getpopuppolicy");
        }

        try {
            JSONObject data = new JSONObject();
            data.put("challenge", mChallenge);
            data.put("hver", ver);
            return super.encode(data.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
