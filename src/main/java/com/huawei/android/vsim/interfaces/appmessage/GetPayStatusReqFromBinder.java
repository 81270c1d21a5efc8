/*
 * App request that reads an integer pay status and an encoded PayOrderData from its JSON params.
 * Its constructor arguments are named clientId, channel and version, but they go to the same
 * three-argument VSimAppRequest constructor. Each key is guarded by has, and "pay_data" is read as
 * text and handed to PayOrderData.decode.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonIntParam;
import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayStatusReqFromBinder extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "GetPayStatusReqFromBinder";

    /**
     * 0 when "pay_status" is absent or parsing stops before it.
     */
    @JsonIntParam(required = false)
    private int payStatus;

    /**
     * Null until a "pay_data" entry has been read and decoded.
     */
    private PayOrderData payOrderData = null;

    @JsonParam(required = false, nullable = false)
    private String params;

    private GetPayStatusReqFromBinder() {
    }

    public GetPayStatusReqFromBinder(String clientId, int channel, int version, String paramString) {
        super(clientId, channel, version);
        this.params = paramString;
        parseParams();
    }

    public void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                // Unlike the sibling requests, this one logs the empty case; the fields keep 0 and
                // null.
                Logger.e(TAG, "params is empty");
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("pay_status")) {
                payStatus = jsonObject.getInt("pay_status");
            }
            // "pay_status" is read first, so a non-integer status throws and pay_data is never
            // decoded.
            if (jsonObject.has("pay_data")) {
                // The text under "pay_data" goes straight to PayOrderData.decode, and whatever
                // decode returns replaces the null default.
                payOrderData = PayOrderData.decode(jsonObject.getString("pay_data"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse GetPayStatusReqFromBinder: " + e.getMessage());
        }
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public PayOrderData getPayOrderData() {
        return payOrderData;
    }

    public void setPayOrderData(PayOrderData payOrderData) {
        this.payOrderData = payOrderData;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
