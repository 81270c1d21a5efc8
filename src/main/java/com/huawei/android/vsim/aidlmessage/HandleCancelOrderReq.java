/*
 * Holds a cancel-order request: the raw params JSON string and the orderId read from it. The
 * public constructor stores params and parses it at once. Blank params leave orderId null, and so
 * does a missing orderId key, where the JSONException is only logged. Both fields are marked
 * non-null and non-empty for the validator.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleCancelOrderReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "HandleCancelOrderReq";

    @StringParam(canNull = false, canEmpty = false)
    private String orderId;

    @StringParam(canNull = false, canEmpty = false)
    private String params;

    /**
     * The no-argument constructor leaves both fields null.
     */
    protected HandleCancelOrderReq() {
    }

    public HandleCancelOrderReq(String session, int product, int version, String params) {
        super(session, product, version);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject value = new JSONObject(params);
            // getString throws when the key is absent; the exception is caught below and orderId
            // stays null.
            this.orderId = value.getString("orderId");
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse HandleCancelOrderReq.");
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
