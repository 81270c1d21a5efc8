/*
 * Parses two optional Boolean settings, agreement and back-running permission, from a message's
 * JSON params when constructed; each stays null when its key is absent. parseParams is public and
 * re-reads the current params field. Calling it after setParams updates the keys present in the
 * new text and keeps earlier values for keys it lacks.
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

public class SetUserAgreementReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "SetUserAgreementReq";

    /**
     * Filled from the JSON key "isallowed_backrunning"; getAllowBackRunning and
     * getAllowbackrunning both return this field.
     */
    private Boolean allowbackrunning = null;

    @JsonParam(trim = false, required = false)
    private String params;

    @JsonOptionalParam(required = false)
    private Boolean agreement;

    private SetUserAgreementReq() {
        super();
    }

    public SetUserAgreementReq(String mMsgID, int mCommand, int mRequestId, String params) {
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
            // agreement is read first, so a non-boolean "agreement" value throws before the
            // back-running key is looked at, leaving allowbackrunning unchanged.
            if (jsonObject.has("agreement")) {
                this.agreement = Boolean.valueOf(jsonObject.getBoolean("agreement"));
            }

            if (jsonObject.has("isallowed_backrunning")) {
                // Boolean.valueOf boxes the primitive. For example,
                // {"isallowed_backrunning":"false"} gives Boolean.FALSE, because getBoolean
                // accepts the strings "true" and "false".
                this.allowbackrunning = Boolean.valueOf(jsonObject.getBoolean("isallowed_backrunning"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse SetUserAgreementReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Boolean getAgreement() {
        return agreement;
    }

    public Boolean getAllowBackRunning() {
        return allowbackrunning;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setAllowbackrunning(Boolean allowbackrunning) {
        this.allowbackrunning = allowbackrunning;
    }

    public void setAgreement(Boolean agreement) {
        this.agreement = agreement;
    }

    public Boolean getAllowbackrunning() {
        return allowbackrunning;
    }
}
