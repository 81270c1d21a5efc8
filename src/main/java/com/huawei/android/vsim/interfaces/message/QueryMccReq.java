/*
 * Builds the "querymcc" request, which asks for the MCCs that match a product id or a coupon id.
 * encode first requires a challenge, then requires at least one of pid or couponId to be
 * non-empty. Only then does it assemble the body and pass it to the base encode. Either missing
 * input raises VSimParamInvalidException before anything is encoded.
 */
package com.huawei.android.vsim.interfaces.message;

import android.text.TextUtils;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query the MCC corresponding to the PID or couponID.
 */
@VSimRequestType(reqType = 3)
public class QueryMccReq extends VSimRequest {
    /**
     * Not checked by the constructor, which accepts both as null. The check happens in encode.
     */
    private String pid;
    private String couponId;

    /**
     * 构造函数。
     */
    public QueryMccReq(String pid, String couponId) {
        super("querymcc");
        this.pid = pid;
        this.couponId = couponId;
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
            throw new VSimParamInvalidException("get challenge is empty in querymcc");
        }

        try {
            // 拼装body的json串
            JSONObject queryMccReqBody = new JSONObject();
            queryMccReqBody.put("challenge", mChallenge);
            // Both keys are written whenever either id is present. A null value is dropped by
            // org.json, so pid "P1" with a null couponId gives a body with only "pid".
            if (!TextUtils.isEmpty(pid) || !TextUtils.isEmpty(couponId)) {
                queryMccReqBody.put("pid", pid);
                queryMccReqBody.put("couponID", couponId);
            } else {
                throw new VSimParamInvalidException("VSimParamInvalidException in QueryMccReq invalid type");
            }

            // 加密后返回
            return super.encode(queryMccReqBody.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
