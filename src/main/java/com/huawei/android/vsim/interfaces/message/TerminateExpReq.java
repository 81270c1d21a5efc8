/*
 * Builds the terminateexp request body from the order id given at construction plus the challenge,
 * and passes the JSON text to VSimRequest.encode.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终止体验订单
 */
@VSimRequestType(reqType = 1)
public class TerminateExpReq extends VSimRequest {
    private final String mOrderId;

    public TerminateExpReq(String orderId) {
        super("terminateexp");
        mOrderId = orderId;
    }

    /**
     * encode
     * 构造json字符串
     * <p>{"orderID":"","challenge:""}</p>
     *
     * @return String
     */
    @Override
    public String encode() throws VSimException {
        // Only the challenge is checked; an empty order id is still sent.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in agreement");
        }

        JSONObject requestParam = new JSONObject();
        try {
            // A null order id leaves orderID out of the body, since JSONObject.put with a null
            // value removes the key.
            requestParam.put("orderID", mOrderId);
            requestParam.put("challenge", mChallenge);
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }

        return super.encode(requestParam.toString());
    }
}
