/*
 * Carries a cancel-order message. The constructor stores the raw JSON text in params and parses it
 * right away, so getOrderId returns the "orderId" value. The setters overwrite fields without
 * parsing again.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleCancelOrderReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "HandleCancelOrderReq";

    @JsonParam(trim = false, required = false)
    private String orderId;

    @JsonParam(trim = false, required = false)
    private String params;

    protected HandleCancelOrderReq() {
    }

    /**
     * The order matters: parseParams reads this.params, so assigning it after the call would parse
     * null and leave orderId unset.
     */
    public HandleCancelOrderReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        this.params = params;
        parseParams();
    }

    public void parseParams() {
        try {
            // Empty text carries no order id, so orderId stays null.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // getString throws JSONException when the key is absent, so orderId also stays null
            // then, or when the text is not a JSON object.
            this.orderId = jsonObject.getString("orderId");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse " + TAG + ".");
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
