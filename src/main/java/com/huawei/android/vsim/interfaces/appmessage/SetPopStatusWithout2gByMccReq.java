/*
 * Parses an MCC string and an integer status from a message's JSON params when constructed, each
 * only when its key is present, and keeps the raw text. Because status is a primitive int, an
 * absent status reads back as 0, the same as an explicit 0.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPopStatusWithout2gByMccReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "SetPopStatusWithout2gByMccReq";

    @JsonOptionalParam(required = false)
    private String mcc;

    /**
     * Defaults to 0; unlike mcc, it cannot signal "absent" with null.
     */
    @JsonOptionalParam(required = false)
    private int status;

    @JsonParam(trim = false, required = false)
    private String params;

    /**
     * Private; leaves mcc and params null and status 0.
     */
    private SetPopStatusWithout2gByMccReq() {
        super();
    }

    public SetPopStatusWithout2gByMccReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // mcc is read before status, so a JSONException on mcc skips status. A bad status
            // after a good mcc keeps mcc: {"mcc":"x","status":"y"} gives mcc "x" and status 0.
            if (jsonObject.has("mcc")) {
                this.mcc = jsonObject.getString("mcc");
            }
            if (jsonObject.has("status")) {
                this.status = jsonObject.getInt("status");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse " + TAG + ": " + e.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    public int getStatus() {
        return status;
    }

    public String getParams() {
        return params;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
