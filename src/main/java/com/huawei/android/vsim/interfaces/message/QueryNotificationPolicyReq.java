/*
 * Builds the "querynotificationpolicy" request from the challenge and the hver given to the
 * constructor. encode rejects a missing challenge, writes both fields and passes the string to the
 * base encode. A JSONException is reported as VSimParamInvalidException. getMethodVer reports "2"
 * for this request.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryNotificationPolicyReq value blocks.
 */
@VSimRequestType(reqType = 1)
public class QueryNotificationPolicyReq extends VSimRequest {
    /**
     * Sent unchanged under "hver". A null value leaves the key out of the body.
     */
    private String hver;

    /**
     * 构造函数。
     */
    public QueryNotificationPolicyReq(String hver) {
        super("querynotificationpolicy");
        this.hver = hver;
    }

    /**
     * 拼接请求报文体。
     *
     * @return 请求报文体字符串
     * @throws VSimParamInvalidException vsim业务层自定义异常：参数非法异常
     */
    @Override
    public String encode() throws VSimException {
        // 参数异常
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in querynotificationpolicy");
        }

        // 拼装body的json串
        JSONObject queryNetworkInfoReqBody = new JSONObject();
        try {
            queryNetworkInfoReqBody.put("challenge", mChallenge);
            queryNetworkInfoReqBody.put("hver", hver);
            // 加密后返回
            return super.encode(queryNetworkInfoReqBody.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }

    /**
     * Replaces the base class's method version with "2" for this request only.
     */
    @Override
    protected String getMethodVer() {
        return "2";
    }
}
