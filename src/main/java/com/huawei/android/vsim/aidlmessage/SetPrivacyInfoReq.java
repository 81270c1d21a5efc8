/*
 * Holds a privacy-info request. The constructor stores the raw JSON params string and parses it at
 * once, so the getters show the values that were present when the object was built. The
 * annotations mark privacyInfoStr and params as required fields for the validator interface this
 * class implements.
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

public class SetPrivacyInfoReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "SetUserAgreementReq";
    /**
     * Stays null unless the JSON contains isallowed_backrunning, so a caller can tell an absent
     * setting from an explicit false.
     */
    private Boolean allowBackGroundRunning = null;
    @ObjectParam(canNull = false)
    private String privacyInfoStr;
    @StringParam(canEmpty = false, canNull = false)
    private String params;

    private SetPrivacyInfoReq() {}

    public SetPrivacyInfoReq(String pkgName, int uid, int pid, String params) {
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
            // Null or blank params skip parsing, so privacyInfoStr and allowBackGroundRunning stay
            // null.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject param = new JSONObject(params);
            // Each key is read only if it is present, so a missing key leaves its field null.
            if (param.has("agreement")) {
                privacyInfoStr = param.getString("agreement");
            }
            if (param.has("isallowed_backrunning")) {
                allowBackGroundRunning = param.getBoolean("isallowed_backrunning");
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and swallowed. A field parsed before the failing key keeps
            // its value, and the fields after it stay null.
            LogX.e(TAG, "catch JSONException when parse SetUserAgreementReq: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public String getPrivacyInfoStr() {
        return privacyInfoStr;
    }

    public Boolean getAllowBackgroundRunning() {
        return allowBackGroundRunning;
    }

    /**
     * Only the raw string changes, because parsing runs in the constructor alone and the parsed
     * fields are not refreshed.
     */
    public void setParams(String params) {
        this.params = params;
    }
}
