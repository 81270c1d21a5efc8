/*
 * Carries a pay event message: the constructor keeps the raw JSON params and parses a payment type
 * plus optional order data from them. The type comes from PayEvent.getTypeByValue on the
 * "pay_type" integer, and the data from PayOrderData.decode on the "pay_data" string. Both stay
 * null when parsing stops early.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlePayEventReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "PrepareSimReq";

    @JsonOptionalParam(required = false)
    private PayEvent.TYPE type;

    /**
     * Null unless "pay_data" is present and decoded.
     */
    private PayOrderData data = null;

    @JsonParam(trim = false, required = false)
    private String params;


    protected HandlePayEventReq() {
    }

    public HandlePayEventReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Must come before parseParams, which reads this field.
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                Logger.e(TAG, "params is empty");
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // getInt throws when "pay_type" is missing or not numeric, which also skips the
            // pay_data step, so both type and data stay null.
            this.type = PayEvent.getTypeByValue(jsonObject.getInt("pay_type"));

            // pay_data is optional; without it data stays null while type is still set.
            if (jsonObject.has("pay_data")) {
                this.data = PayOrderData.decode(jsonObject.getString("pay_data"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse HandlePayEventReq: " + e.getMessage());
        }
    }

    public PayEvent.TYPE getType() {
        return type;
    }

    public void setType(PayEvent.TYPE type) {
        this.type = type;
    }

    public PayOrderData getData() {
        return data;
    }

    public void setData(PayOrderData data) {
        this.data = data;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
