/*
 * Builds a user-agreement request from a JSON params string, parsed once in the constructor.
 * Parsing fills a required agreement Boolean and an optional background-running Boolean. The
 * annotations mark params and agreement as non-null for the validator. The setters overwrite the
 * parsed values afterwards and do not parse again.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserAgreementReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "SetUserAgreementReq";
    @StringParam(canEmpty = false, canNull = false)
    private String params;
    @ObjectParam(canNull = false)
    private Boolean agreement;
    /**
     * Null means isallowed_backrunning was absent. SetUserAgreement then leaves the stored
     * background setting unchanged.
     */
    private Boolean allowbackrunning = null;

    private SetUserAgreementReq() {

    }

    public SetUserAgreementReq(String pkgName, int uid, int pid, String params) {
        super(pkgName, uid, pid);
        this.params = params;
        parseParams();
    }

    /*
     *  Function: parse params into specific element
     *  Parameter: String params,  it is a json object.
     *  Return: void
     */
    private void parseParams() {
        try {
            // Blank or null params return early, so agreement stays null.
            if (StringUtils.isEmpty(this.params, true)) {
                return;
            }
            JSONObject param = new JSONObject(this.params);
            // Only keys that are present are read, so a missing agreement key leaves the field
            // null.
            if (param.has("agreement")) {
                this.agreement = param.getBoolean("agreement");
            }
            if (param.has("isallowed_backrunning")) {
                this.allowbackrunning = param.getBoolean("isallowed_backrunning");
            }
        } catch (JSONException e) {
            // If getBoolean cannot read a value as a boolean, it throws. The error is logged, and
            // any field parsed before it keeps its value.
            LogX.e(TAG, "catch JSONException when parse SetUserAgreementReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return this.params;
    }

    public Boolean getAgreement() {
        return this.agreement;
    }

    public Boolean getAllowBackRunning() {
        return this.allowbackrunning;
    }

    /**
     * Changing params does not parse again, so agreement and allowbackrunning keep their old
     * values.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public void setAllowbackrunning(Boolean allowbackrunning) {
        this.allowbackrunning = allowbackrunning;
    }

    public void setAgreement(Boolean agreement) {
        this.agreement = agreement;
    }

    /**
     * Returns the same field as getAllowBackRunning.
     */
    public Boolean getAllowbackrunning() {
        return allowbackrunning;
    }
}
