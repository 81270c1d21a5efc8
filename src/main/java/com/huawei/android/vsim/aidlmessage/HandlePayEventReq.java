/*
 * Parses a pay-event request from its params JSON. pay_type is mapped to a PayEvent.TYPE through
 * getTypeByValue, and pay_data, when present, is decoded into a PayOrderData. Parsing runs in the
 * constructor right after params is stored. params is marked non-null and non-empty and type
 * non-null for the validator, while data may stay null.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlePayEventReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "PrepareSimReq";
    @StringParam(canNull = false, canEmpty = false)
    private String params;

    @ObjectParam(canNull = false)
    private PayEvent.TYPE type;
    /**
     * Optional; stays null unless pay_data is in the JSON.
     */
    private PayOrderData data = null;

    /**
     * Leaves every field null.
     */
    protected HandlePayEventReq() {
    }

    public HandlePayEventReq(String session, int product, int version, String params) {
        super(session, product, version);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            // Blank params leave type and data null.
            if (StringUtils.isEmpty(params, true)) {
                LogX.e(TAG, "params is empty");
                return;
            }
            JSONObject value = new JSONObject(params);
            // getInt throws when pay_type is missing, so type stays null and pay_data is never
            // read.
            type = PayEvent.getTypeByValue(value.getInt("pay_type"));
            if (value.has("pay_data")) {
                data = PayOrderData.decode(value.getString("pay_data"));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse HandlePayEventReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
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
