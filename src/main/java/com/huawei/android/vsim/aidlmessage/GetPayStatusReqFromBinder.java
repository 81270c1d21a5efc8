/*
 * Holds the pay-status request parsed from the binder params string. The constructor stores
 * params, and parseParams fills payStatus and payOrderData from its JSON. The validator
 * annotations mark params as non-empty and payStatus as required. Setters let all three values be
 * replaced after construction.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayStatusReqFromBinder extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "GetPayStatusReqFromBinder";

    @IntParam(canNull = false)
    private int payStatus;

    /**
     * Stays null unless params contains "pay_data", whose string is handed to PayOrderData.decode.
     */
    private PayOrderData payOrderData = null;

    @StringParam(canEmpty = false, canNull = false)
    private String params;

    /**
     * Not callable from outside; every external instance goes through the parsing constructor.
     */
    private GetPayStatusReqFromBinder() {

    }

    public GetPayStatusReqFromBinder(String packageName, int uid, int pid, String params) {
        super(packageName, uid, pid);
        this.params = params;
        parseParams();
    }

    /**
     * Fields are set in order, so if reading "pay_data" fails after "pay_status" succeeded,
     * payStatus keeps its parsed value and payOrderData stays null. Example: {"pay_status":2}
     * gives payStatus 2 and no order data. A blank string logs an error and leaves payStatus at 0.
     */
    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                LogX.e(TAG, "params is empty");
                return;
            }
            JSONObject jsonParams = new JSONObject(params);
            if (jsonParams.has("pay_status")) {
                this.payStatus = jsonParams.getInt("pay_status");
            }

            if (jsonParams.has("pay_data")) {
                this.payOrderData = PayOrderData.decode(jsonParams.getString("pay_data"));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse GetPayStatusReqFromBinder: ");
            LogX.d(TAG, "Details: " + e.getMessage());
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
