/*
 * Parses a notification switch status integer from a message's JSON params at construction. status
 * keeps -1 unless a value is read. parseParams is public and reads the current params field, so it
 * can be run again after setParams.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNotificationSwitchStatusReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "SetNotificationSwitchStatusReq";

    /**
     * -1 marks "no status read": it survives empty params, a missing key or a non-numeric value.
     */
    private int status = -1;

    @JsonParam(trim = false, required = false)
    private String params;

    private SetNotificationSwitchStatusReq() {
        super();
    }

    public SetNotificationSwitchStatusReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        this.params = params;
        parseParams();
    }

    public void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // A rerun on text without "status" keeps the earlier value, since nothing resets it.
            if (jsonObject.has("status")) {
                this.status = jsonObject.getInt("status");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse " + TAG + ": " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
